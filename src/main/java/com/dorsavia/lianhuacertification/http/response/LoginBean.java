package com.dorsavia.lianhuacertification.http.response;

/**
 * Login reply. The two session ids make the Cookie header; an empty mobile after a WeChat
 * login means the phone is not bound yet.
 */
public class LoginBean {

    private String JSESSIONID;
    private String jeeplussessionid;
    private String mobile;

    public String getJSESSIONID() {
        return JSESSIONID;
    }

    public String getJeeplussessionid() {
        return jeeplussessionid;
    }

    public String getMobile() {
        return mobile;
    }
}
