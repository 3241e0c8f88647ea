/*
 * Holds a withdrawal amount and card numbers as strings for one request to a fixed endpoint path;
 * both setters return this so calls chain.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class MoneyWithdrawApi implements IRequestApi {



    private String money;
    private String creditcardnumbers;

    /**
     * The amount is not parsed or range-checked here; it stays text exactly as passed.
     */
    public MoneyWithdrawApi setMoney(String money) {
        this.money = money;
        return this;
    }
    public MoneyWithdrawApi setCreditcardnumbers(String creditcardnumbers) {
        this.creditcardnumbers = creditcardnumbers;
        return this;
    }

    @Override
    public String getApi() {
        return "api/v2/pay/withdrawdeposit";
    }
}
