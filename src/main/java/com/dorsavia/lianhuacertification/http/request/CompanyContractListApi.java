/*
 * Paged request for office/officecontract with a page number, a page size, an office id, a
 * condition and a flag, all set through setters that return this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class CompanyContractListApi implements IRequestApi {

    /**
     * The paging values are Strings, so values such as "1" and "20" are sent as text, and nothing
     * here rejects input that is not a number or is negative.
     */
    private String pageNo;
    private String pageSize;
    private String officeid;
    private String condition;
    private String flag;

    public CompanyContractListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public CompanyContractListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CompanyContractListApi setOfficeid(String officeid) {
        this.officeid = officeid;
        return this;
    }

    public CompanyContractListApi setCondition(String condition) {
        this.condition = condition;
        return this;
    }

    public CompanyContractListApi setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public String getApi() {
        return "office/officecontract";
    }
}
