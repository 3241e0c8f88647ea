/*
 * Request to walletAndInspect/queryCreditCheck carrying one creditCheckId, which has both a getter
 * and a chained setter; the value stays null until the setter runs.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetApplyCheckApi implements IRequestApi {
    @Override
    public String getApi() {
        return "walletAndInspect/queryCreditCheck";
    }

    public String getCreditCheckId() {
        return creditCheckId;
    }

    public GetApplyCheckApi setCreditCheckId(String creditCheckId) {
        this.creditCheckId = creditCheckId;
        return this;
    }

    private String creditCheckId;
}
