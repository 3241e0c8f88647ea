/*
 * Carries one user id to a fixed endpoint path; the setter returns this so it can be chained.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class OutBusinessApi implements IRequestApi {

    private String userid;

    public OutBusinessApi setUserid(String userid){
        this.userid = userid;
        return this;
    }


    @Override
    public String getApi() {
        return "office/operationper/deloffmyself";
    }
}
