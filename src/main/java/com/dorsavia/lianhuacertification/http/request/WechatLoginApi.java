/*
 * Carries an openid and an access token as strings to a fixed callback path; both setters return
 * this so they can be chained.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class WechatLoginApi implements IRequestApi {

    private String openid;

    private String accessToken;

    public WechatLoginApi setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public WechatLoginApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/ucenter/wx/callback";
    }
}
