/*
 * Paged request to my/getusermoneylogs; pageNo and pageSize are strings declared together under
 * one comment, and each setter returns this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetPayRecordApi implements IRequestApi {

    //  页码
    private String pageNo, pageSize;

    public GetPayRecordApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetPayRecordApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "my/getusermoneylogs";
    }
}
