/*
 * Request to office/delCachet carrying one cachetid value, assigned through a chained setter that
 * returns the same instance.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteSealApi implements IRequestApi {

    private String cachetid;

    public DeleteSealApi setCachetid(String cachetid) {
        this.cachetid = cachetid;
        return this;
    }

    @Override
    public String getApi() {
        return "office/delCachet";
    }
}
