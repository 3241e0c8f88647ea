/*
 * Request for api/v2/pay/payment that holds a type, a file id and a credit-or-contract string.
 * Each setter returns this, and every value is free text with no validation.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class ContractPayApi implements IRequestApi {

    private String type;
    private String fileid;
    private String creditOrContract;

    public ContractPayApi setType(String type) {
        this.type = type;
        return this;
    }

    public ContractPayApi setFileid(String fileid) {
        this.fileid = fileid;
        return this;
    }

    public ContractPayApi setCreditOrContract(String creditOrContract) {
        this.creditOrContract = creditOrContract;
        return this;
    }

    @Override
    public String getApi() {
        return "api/v2/pay/payment";
    }
}
