/*
 * Request for contract/signcontract that pairs a contract id with a Base64 string, set through
 * chained setters. The string is held whole in memory and stored as given.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class ContractSignApi implements IRequestApi {

    private String contractid;
    private String base64;

    public ContractSignApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    public ContractSignApi setBase64(String base64) {
        this.base64 = base64;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/signcontract";
    }
}
