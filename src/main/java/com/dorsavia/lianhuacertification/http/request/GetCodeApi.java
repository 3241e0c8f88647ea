/*
 * Request to user/operation/sendsms with two parameters, phone and key, each assigned by a setter
 * that returns this so both can be set in one chain.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/operation/sendsms";
    }

    private String phone;
    private String key;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public GetCodeApi setKey(String key) {
        this.key = key;
        return this;
    }
}
