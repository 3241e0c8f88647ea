/*
 * Paged request to homepageController/getcontracttemplate; page number, page size and title are
 * strings, each set by a setter that returns this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public  class GetContractTemplateApi  implements IRequestApi {

    private String pageNo;
    private String pageSize;
    private String title;

    public GetContractTemplateApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetContractTemplateApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The title is stored exactly as given; no trimming or empty check happens here.
     */
    public GetContractTemplateApi setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String getApi() {
        return "homepageController/getcontracttemplate";
    }
}
