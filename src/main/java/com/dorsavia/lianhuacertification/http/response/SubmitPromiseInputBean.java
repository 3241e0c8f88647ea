/*
 * Gson target for the reply after a promise form is submitted; each string must be decrypted
 * before its path, fileid, size or payment value can be used.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * Every field arrives encrypted.
 */
public class SubmitPromiseInputBean {

    private String path;
    private String fileid;
    private String width;
    private String height;
    private String moneynum;
    private String ispay;

    public String getPath() {
        return path;
    }

    public String getFileid() {
        return fileid;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public String getIspay() {
        return ispay;
    }
}
