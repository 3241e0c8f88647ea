/*
 * Gson target for one credit promise; every field is a String except xfType, and missing keys
 * leave null.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * One credit promise. createDate is "yyyy-MM-dd HH:mm:ss"; xfType is a number 1-4.
 */
public class PromiseData {

    private String id;
    private String title;
    private String name;
    private String body;
    /**
     * createDate stays text in its sent format; parsing it needs that exact pattern.
     */
    private String createDate;
    private String department;
    private String creditFlag;
    /**
     * A primitive int, so a reply without xfType leaves 0, outside the 1-4 range, and never null.
     */
    private int xfType;
    private String flag;
    private String yjh;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getCreditFlag() {
        return creditFlag;
    }

    public int getXfType() {
        return xfType;
    }

    public String getFlag() {
        return flag;
    }

    public String getYjh() {
        return yjh;
    }
}
