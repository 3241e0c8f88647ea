/*
 * Request for office/backoutseal that holds a user id and a seal id, both set through setters that
 * return this so they can be chained.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class CancelSealImpowerApi implements IRequestApi {

    private String userid;
    private String sealid;

    public CancelSealImpowerApi setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public CancelSealImpowerApi setSealid(String sealid) {
        this.sealid = sealid;
        return this;
    }

    @Override
    public String getApi() {
        return "office/backoutseal";
    }
}
