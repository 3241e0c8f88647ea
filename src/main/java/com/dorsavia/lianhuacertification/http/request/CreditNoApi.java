/*
 * Paged request to the dateCreditNo endpoint, built by chaining setters that each return this;
 * pageNo and pageSize stay at zero until set.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class CreditNoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "a/credit/credit/dateCreditNo";
    }

    private int pageNo;
    private int pageSize;

    public CreditNoApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public CreditNoApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Stores the office value as its decimal string, so 3 becomes "3"; a negative argument leaves
     * userOffice unchanged, which is null if it was never set.
     */
    public CreditNoApi setUserOffice(int userOffice) {
        if (userOffice >= 0){
            this.userOffice = userOffice+"";
        }
        return this;
    }
    /**
     *  不为空人个企业
     */
    private String userOffice;
}
