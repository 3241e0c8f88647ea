/*
 * Request to contract/querycontract/getcontractparticulars carrying one contract id, set through a
 * setter that returns this so it can be chained.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetContractDetailsApi implements IRequestApi {

    // 合同id
    private String contractid;

    public GetContractDetailsApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/querycontract/getcontractparticulars";
    }
}
