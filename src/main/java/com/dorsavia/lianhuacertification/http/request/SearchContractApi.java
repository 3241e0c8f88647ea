/*
 * Paged search request: page number, page size and a condition, all strings, for a fixed search
 * path; the setters return this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class SearchContractApi implements IRequestApi {

    private String pageNo;
    private String pageSize;
    private String condition;

    public SearchContractApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public SearchContractApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }



    /**
     * The condition is stored as given, even when null or empty.
     */
    public SearchContractApi setCondition(String condition) {
        this.condition = condition;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/globalSearch";
    }
}
