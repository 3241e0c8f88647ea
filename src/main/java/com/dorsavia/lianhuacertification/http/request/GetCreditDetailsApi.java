package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * Uses the same endpoint as CreditInfoApi, with the same creditid.
 */
public class GetCreditDetailsApi  implements IRequestApi {
    private String creditid;

    public GetCreditDetailsApi setCreditid(String creditid) {
        this.creditid = creditid;
        return this;
    }

    @Override
    public String getApi() {
        return "credit/creditdetails";
    }
}
