/*
 * Request for the password login; the setters return this, so a call chains as new
 * LoginApi().setKey(k).setUsername(u).setPassword(p).
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 账号密码登录: username and password arrive encrypted, key in clear.
 */
public final class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path, placed after the host and the empty path that ReleaseServer gives.
        return "user/login";
    }

    private String key;
    private String username;
    private String password;

    public LoginApi setKey(String key) {
        this.key = key;
        return this;
    }

    public LoginApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
