/*
 * Gson target for the recognised front of an ID card; any key missing from the reply leaves its
 * field null.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 身份证正面识别结果
 */
public class BeforeImgInfoBean {

    private String name;
    private String cardNum;
    private String address;

    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getAddress() {
        return address;
    }
}
