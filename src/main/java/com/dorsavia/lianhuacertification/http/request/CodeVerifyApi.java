/*
 * Request for homepageController/smsverification that pairs a phone number with a code. Both
 * chained setters store the strings as given, with no format checks.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class CodeVerifyApi implements IRequestApi {

    private String phone;
    private String code;

    public CodeVerifyApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public CodeVerifyApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "homepageController/smsverification";
    }
}
