package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class PwdResetApi implements IRequestApi {


    private String oldpassword;
    private String newpassword;

    public PwdResetApi setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
        return this;
    }

    public PwdResetApi setNewpassword(String newpassword) {
        this.newpassword = newpassword;
        return this;
    }

    @Override
    public String getApi() {
        return "cryptographic/alter/password";
    }
}
