/*
 * Setter-only holder for the WeChat app-pay call; with no @SerializedName, Gson writes each value
 * under its Java field name, such as nonceStr or timeStamp.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * WeChat app-pay parameters, built on the client and handed to RxPay as Gson JSON.
 */
public class WeiXinPayInfoBean {

    private String nonceStr;
    /**
     * The JSON key is packageValue, the field name, so renaming a field changes the key the
     * receiver reads.
     */
    private String packageValue;
    private String partnerId;
    private String prepayId;
    private String sign;
    private String timeStamp;

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
