/*
 * Holds one user money value as a string, read and written through plain accessors.
 */
package com.dorsavia.lianhuacertification.http.response;

public class AccountMoneyBean {
    private String usermoney;

    public String getUsermoney() {
        return usermoney;
    }

    public void setUsermoney(String usermoney) {
        this.usermoney = usermoney;
    }
}
