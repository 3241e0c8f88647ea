/*
 * Paged request to set/getgetforapp with credit type, page number, page size and parent id, each
 * set through a chained setter.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetDepartmentApi implements IRequestApi {

    // 0个人 1企业
    private String creditType;
    // 页数
    private String pageNo;
    // 数量
    private String pageSize;
    /**
     * Unlike the other fields, parentid has no field comment; like them, it is null until
     * setParentid runs.
     */
    private String parentid;

    public GetDepartmentApi setCreditType(String creditType) {
        this.creditType = creditType;
        return this;
    }

    public GetDepartmentApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetDepartmentApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Written on one line, but it behaves like the other setters: it assigns the value and returns
     * this.
     */
    public GetDepartmentApi setParentid(String parentid) {this.parentid = parentid; return this;}

    @Override
    public String getApi() {
        return "set/getgetforapp";
    }
}
