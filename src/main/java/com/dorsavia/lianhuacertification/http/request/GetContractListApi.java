/*
 * Paged, filtered request to contract/getsignforapp. Six string parameters (state, page number and
 * size, a free condition, the office flag and the signing type) each have a chained setter and
 * stay null until set, so a caller sets only the filters it needs.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetContractListApi implements IRequestApi {

    // 合同状态: 0 未签署 1.已签署 2 已拒绝 3 已归档 4 已终止
    private String state;
    //  页码
    private String pageNo;
    // 条数
    private String pageSize;
    // 条件
    private String condition;
    // 是否机构获取1或空团体2
    private String isofficet;
    // 签署类型 0、承诺书 1、合同  2、其他
    private String type;

    /**
     * Accepted values follow the field comment above; the setter stores the string as given
     * without checking it.
     */
    public GetContractListApi setIsofficet(String isofficet) {
        this.isofficet = isofficet;
        return this;
    }

    public GetContractListApi setState(String state) {
        this.state = state;
        return this;
    }

    public GetContractListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetContractListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetContractListApi setType(String type) {
        this.type = type;
        return this;
    }

    public GetContractListApi setCondition(String condition) {
        this.condition = condition ;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/getsignforapp";
    }
}
