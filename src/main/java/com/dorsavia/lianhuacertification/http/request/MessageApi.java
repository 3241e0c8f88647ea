/*
 * Paged request to Contractnews/getcontractnews with a type filter; all values are kept as strings
 * and set through setters that return this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class MessageApi  implements IRequestApi {

    //  页数
    private String pageNo, pageSize;
    //   0个人1团体2机构
    private String type;

    public MessageApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public MessageApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The type is stored unchecked; the field comment lists 0, 1 and 2 as its values.
     */
    public MessageApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "Contractnews/getcontractnews";
    }
}
