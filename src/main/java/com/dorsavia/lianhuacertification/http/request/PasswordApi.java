/*
 * Final request holding phone, SMS code, new password and key as strings for a fixed path; each
 * setter returns this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class PasswordApi implements IRequestApi {

    private String phone;
    private String smsCode;
    private String newpassword;
    private String key;

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PasswordApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public PasswordApi setNewpassword(String newpassword) {
        this.newpassword = newpassword;
        return this;
    }

    public PasswordApi setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String getApi() {
        // VerifyCodeApi returns this same path with the same four values, though its code field is
        // spelled smscode.
        return "cryptographic/backandalter/password";
    }
}
