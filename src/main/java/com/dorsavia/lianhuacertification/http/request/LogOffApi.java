/*
 * Request to my/reallogout carrying phone, received verification code, name and id number, each
 * set by its own chained setter.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class LogOffApi implements IRequestApi {

    //  手机号，收到验证码，姓名，身份证号
    private String phone, code, name, idnumber;

    public LogOffApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LogOffApi setCode(String code) {
        this.code = code;
        return this;
    }

    public LogOffApi setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * All four values are strings stored unchecked; this class itself requires none of them to be
     * set.
     */
    public LogOffApi setIdnumber(String idnumber) {
        this.idnumber = idnumber;
        return this;
    }

    @Override
    public String getApi() {
        return "/my/reallogout";
    }
}
