/*
 * Request to office/getMyOfficePerbyseal with an office id, page number, page size and seal id,
 * all strings set through chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetSealMemberApi implements IRequestApi {

    private String officeid, pageNo, pageSize, sealid;

    public GetSealMemberApi setOfficeid(String officeid) {
        this.officeid = officeid;
        return this;
    }

    public GetSealMemberApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetSealMemberApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The seal id is the fourth filter; like the rest, it stays null until set and is stored
     * without checks.
     */
    public GetSealMemberApi setSealid(String sealid) {
        this.sealid = sealid;
        return this;
    }

    @Override
    public String getApi() {
        return "office/getMyOfficePerbyseal";
    }
}
