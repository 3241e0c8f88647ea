/*
 * Holds one balance typed as Number, so callers choose intValue, doubleValue or another
 * conversion.
 */
package com.dorsavia.lianhuacertification.http.response;

public class CompanyMoneyBean {
    private Number balance;

    public Number getBalance() {
        return balance;
    }

    public void setBalance(Number balance) {
        this.balance = balance;
    }
}
