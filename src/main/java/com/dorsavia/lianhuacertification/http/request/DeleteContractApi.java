/*
 * Request to the contract/del/contract endpoint whose only parameter is contractids, set through a
 * setter that returns this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteContractApi  implements IRequestApi {
    //  合同id
    private String contractids;

    public DeleteContractApi setContractids(String contractids) {
        this.contractids = contractids;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/del/contract";
    }
}
