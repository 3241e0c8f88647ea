/*
 * Gson target for the WeChat pay parameters from the server; every value, timestamp included, is
 * held as a String and left null when missing.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 微信支付参数
 */
public class GetWXPayInfoBean {

    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
