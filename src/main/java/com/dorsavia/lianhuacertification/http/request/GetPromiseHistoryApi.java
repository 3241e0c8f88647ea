/*
 * Paged request to credit/getcredit with a type filter; all three values are strings set by
 * chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetPromiseHistoryApi  implements IRequestApi {
    //  页数
    private String pageNo, pageSize;
    //  企业 团队承诺书 3
    private String type;

    public GetPromiseHistoryApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetPromiseHistoryApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The type is stored unchecked; the field comment names 3 as one of its values.
     */
    public GetPromiseHistoryApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "credit/getcredit";
    }
}
