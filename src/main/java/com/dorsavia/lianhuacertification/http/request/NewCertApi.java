/*
 * Carries a single contract id to a fixed endpoint path; the setter returns this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class NewCertApi implements IRequestApi {


    private String contractid;

    public NewCertApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/newmanufacture";
    }
}
