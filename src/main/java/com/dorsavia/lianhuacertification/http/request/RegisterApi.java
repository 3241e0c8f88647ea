package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 注册, and also the SMS-code login: that one leaves password unset, so it is not sent.
 */
public final class RegisterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/register";
    }

    private String phone;
    private String code;
    private String password;
    private String key;

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setKey(String key) {
        this.key = key;
        return this;
    }
}
