/*
 * Request for api/v2/pay/officeWalletRecharge that holds a money amount and a type as strings. Its
 * chained setters do no parsing and no range checks.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class CompanyWithdrawApi implements IRequestApi {

    private String money;
    private String type;

    public CompanyWithdrawApi setType(String type) {
        this.type = type;
        return this;
    }

    public CompanyWithdrawApi setMoney(String money) {
        this.money = money;
        return this;
    }

    @Override
    public String getApi() {
        return "api/v2/pay/officeWalletRecharge";
    }
}
