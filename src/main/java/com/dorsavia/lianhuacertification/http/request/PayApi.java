/*
 * Recharge request holding a type and an amount, both as strings, sent to a fixed path through
 * chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class PayApi implements IRequestApi {

    private String type;
    private String money;

    public PayApi setType(String type) {
        this.type = type;
        return this;
    }

    public PayApi setMoney(String money) {
        this.money = money;
        return this;
    }

    @Override
    public String getApi() {
        return "api/v2/pay/recharge";
    }
}
