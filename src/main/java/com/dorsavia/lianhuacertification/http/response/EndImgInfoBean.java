/*
 * Holds two strings, creattime and endtime, with no parsing and no ordering check between them;
 * both stay null until their setters run.
 */
package com.dorsavia.lianhuacertification.http.response;

public class EndImgInfoBean {

    private String creattime;
    private String endtime;

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
