package com.dorsavia.lianhuacertification.http.response;

/**
 * One step of a contract's time line; time is epoch milliseconds as text.
 */
public class FileStatusBean {

    private String time;
    private String state;

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }
}
