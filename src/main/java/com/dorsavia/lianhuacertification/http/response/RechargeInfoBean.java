package com.dorsavia.lianhuacertification.http.response;

/**
 * Payment reply, not wrapped in HttpData. code "1" means accepted; data is the Alipay order
 * string or an object with the WeChat parameters.
 */
public class RechargeInfoBean {

    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
