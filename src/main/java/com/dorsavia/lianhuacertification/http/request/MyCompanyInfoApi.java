/*
 * Paged request with page number and page size kept as strings, both null until their chained
 * setters are called.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class MyCompanyInfoApi implements IRequestApi {
    private String pageNo;
    private String pageSize;

    public MyCompanyInfoApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public MyCompanyInfoApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The path is fixed and does not change with the paging values.
     */
    @Override
    public String getApi() {
        return "office/getAllMyOffice";
    }
}
