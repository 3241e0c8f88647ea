/*
 * Request to office/operationper/getmyofficeper carrying an office id, paging values and a flag,
 * all of them strings set through chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetMemberInfoApi implements IRequestApi {

    //  机构id
    private String officeid, pageNo, pageSize, flag;

    public GetMemberInfoApi setOfficeid(String officeid) {
        this.officeid = officeid;
        return this;
    }

    public GetMemberInfoApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetMemberInfoApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    // 1 获取印章人员ID 不分页 2分页获取成员列表
    public GetMemberInfoApi setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public String getApi() {
        return "office/operationper/getmyofficeper";
    }
}
