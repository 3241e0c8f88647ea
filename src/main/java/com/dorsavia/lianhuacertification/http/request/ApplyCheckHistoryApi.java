/*
 * Request with no fields that names the walletAndInspect/getCreditChecks endpoint.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class ApplyCheckHistoryApi implements IRequestApi {
    @Override
    public String getApi() {
        return "walletAndInspect/getCreditChecks";
    }
}
