/*
 * Request to contract/sel/contractnumForApp with one selectType parameter, which has a getter and
 * a chained setter and is null until set.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetContractNumApi implements IRequestApi {

    private String selectType;

    public String getSelectType() {
        return selectType;
    }

    public GetContractNumApi setSelectType(String selectType) {
        this.selectType = selectType;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/sel/contractnumForApp";
    }
}
