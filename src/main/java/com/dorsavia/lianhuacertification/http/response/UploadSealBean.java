/*
 * Holds a cachetid and a sealimg string. The only constructor sets both, and setters can change
 * either one later.
 */
package com.dorsavia.lianhuacertification.http.response;

public class UploadSealBean {

    private String sealimg;
    private String cachetid;

    /**
     * Takes cachetid first and sealimg second. Because both parameters are Strings, swapped
     * arguments still compile and would go unnoticed. With no no-argument constructor, every
     * instance starts with both values supplied.
     */
    public UploadSealBean(String cachetid, String sealimg) {
        this.cachetid = cachetid;
        this.sealimg = sealimg;
    }

    public String getSealimg() {
        return sealimg;
    }

    public void setSealimg(String sealimg) {
        this.sealimg = sealimg;
    }

    public String getCachetid() {
        return cachetid;
    }

    public void setCachetid(String cachetid) {
        this.cachetid = cachetid;
    }
}
