/*
 * Paged request to walletAndInspect/getOfficeWalletDetail; page number, page size and type are all
 * kept as strings, and each is set by a chained setter.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCompanyPayRecordApi implements IRequestApi {

    /**
     * Page values are strings here, so callers pass text such as "1" and "20" rather than ints.
     */
    private String pageNo, pageSize;
    private String type;

    public GetCompanyPayRecordApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetCompanyPayRecordApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetCompanyPayRecordApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "walletAndInspect/getOfficeWalletDetail";
    }
}
