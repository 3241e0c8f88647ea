/*
 * Request to set/privacy carrying one id value, assigned by a setter that returns the same
 * instance.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetProtocolApi implements IRequestApi {

    //  类型id
    private String id;

    public GetProtocolApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "set/privacy";
    }
}
