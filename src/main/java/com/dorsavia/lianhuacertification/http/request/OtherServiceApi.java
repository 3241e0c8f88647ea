/*
 * Sends one id to a fixed lookup path; unlike the sibling requests, the field is package-private
 * rather than private.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class OtherServiceApi implements IRequestApi {

    String id;

    public OtherServiceApi setId(String id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return "sys/areays/getMesBycode";
    }
}
