/*
 * Carries one user id to a fixed member-removal path; the setter returns this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class RemoveMemberApi implements IRequestApi {

    private String  userid;

    public RemoveMemberApi setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    @Override
    public String getApi() {
        return  "office/operationper/delofficeper";
    }
}
