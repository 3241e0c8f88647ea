/*
 * Request for api/ucenter/wx/bindPhone that carries a key, a code, a phone and an openid. Each is
 * set through a setter that returns this; unset fields remain null and none are validated.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 绑定手机号
 */
public final class BindPhoneApi implements IRequestApi {

    private String key;
    private String code;
    private String phone;
    private String openid;

    public BindPhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public BindPhoneApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public BindPhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public BindPhoneApi setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String getApi() {
        return "api/ucenter/wx/bindPhone";
    }

}
