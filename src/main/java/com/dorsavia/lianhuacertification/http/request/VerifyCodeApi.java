/*
 * Final request with phone, SMS code, new password and key strings, aimed at the same path as
 * PasswordApi.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class VerifyCodeApi implements IRequestApi {

    private String phone;
    private String smscode;
    private String newpassword;
    private String key;

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * The parameter is named smsCode but the field is smscode, unlike PasswordApi's smsCode field.
     */
    public VerifyCodeApi setSmscode(String smsCode) {
        this.smscode = smsCode;
        return this;
    }

    public VerifyCodeApi setNewpassword(String newpassword) {
        this.newpassword = newpassword;
        return this;
    }

    public VerifyCodeApi setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String getApi() {
        return "cryptographic/backandalter/password";
    }
}
