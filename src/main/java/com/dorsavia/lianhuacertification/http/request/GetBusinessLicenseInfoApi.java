/*
 * Request to office/businessmess carrying a single name value, set through a setter that returns
 * this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetBusinessLicenseInfoApi implements IRequestApi{

    private String name;

    public GetBusinessLicenseInfoApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getApi() {
        // 营业执照信息
        return "office/businessmess";
    }
}
