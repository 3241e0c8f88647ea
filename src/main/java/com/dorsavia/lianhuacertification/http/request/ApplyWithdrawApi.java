/*
 * Request for walletAndInspect/officeWalletWithdraw that collects an office name, an amount, a
 * corporate account, an opening bank and a contact way through setters that return this for
 * chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class ApplyWithdrawApi implements IRequestApi {
    private String officeName;
    /**
     * The amount is held as a String, so nothing here parses it or checks its range; the caller's
     * text is kept verbatim.
     */
    private String txMoney;
    private String corporateAccount;
    private String openingBank;
    private String contactWay;

    public ApplyWithdrawApi setOfficeName(String officeName) {
        this.officeName = officeName;
        return this;
    }

    public ApplyWithdrawApi setTxMoney(String txMoney) {
        this.txMoney = txMoney;
        return this;
    }

    public ApplyWithdrawApi setCorporateAccount(String corporateAccount) {
        this.corporateAccount = corporateAccount;
        return this;
    }

    public ApplyWithdrawApi setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
        return this;
    }

    public ApplyWithdrawApi setContactWay(String contactWay) {
        this.contactWay = contactWay;
        return this;
    }

    @Override
    public String getApi() {
        return "walletAndInspect/officeWalletWithdraw";
    }
}
