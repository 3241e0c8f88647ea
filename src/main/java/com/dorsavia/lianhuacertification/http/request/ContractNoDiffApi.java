/*
 * Request for contract/nodispute that carries only a contract id, set through a setter that
 * returns this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class ContractNoDiffApi implements IRequestApi {

    private String contractid;

    public ContractNoDiffApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/nodispute";
    }
}
