/*
 * Request for the credit/creditdetails endpoint, carrying one credit identifier set through a
 * setter that returns the same instance so it can be chained.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class CreditInfoApi implements IRequestApi {

    private String creditid;

    public CreditInfoApi setCreditid(String creditid) {
        this.creditid = creditid;
        return this;
    }

    @Override
    public String getApi() {
        return "credit/creditdetails";
    }
}
