/*
 * Holds one url string, stored and returned unchanged by its accessors.
 */
package com.dorsavia.lianhuacertification.http.response;

public class BreachFile {

    String  url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
