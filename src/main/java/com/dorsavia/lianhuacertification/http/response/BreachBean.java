/*
 * Holds one img string, stored and returned unchanged by its accessors.
 */
package com.dorsavia.lianhuacertification.http.response;

public class BreachBean {

    String  img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
