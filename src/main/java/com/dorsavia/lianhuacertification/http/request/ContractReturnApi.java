/*
 * Request for contract/withdraw that pairs a contract id with a content string. Both are set
 * through chained setters that store the values unchanged.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class ContractReturnApi implements IRequestApi {

    private String content;
    private String contractid;

    public ContractReturnApi setContent(String content) {
        this.content = content;
        return this;
    }

    public ContractReturnApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/withdraw";
    }
}
