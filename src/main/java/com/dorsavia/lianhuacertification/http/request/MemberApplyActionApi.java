/*
 * Request to office/joinyesorno carrying a user id and a yes-or-no string ('1' or '0' per the
 * field comment), both set through chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class MemberApplyActionApi implements IRequestApi {
    //  用户id
    private String userid;
    // ‘1’yes,‘0’no
    private String yesorno;

    public MemberApplyActionApi setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    /**
     * The string is stored as given, so a value other than '1' or '0' is not rejected here.
     */
    public MemberApplyActionApi setYesorno(String yesorno) {
        this.yesorno = yesorno;
        return this;
    }

    @Override
    public String getApi() {
        return "office/joinyesorno";
    }
}
