/*
 * Request for walletAndInspect/applyInvoice that holds an invoice phone, a reception name and an
 * office wallet log id. The setters return this for chaining, and any field left unset stays null.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class ApplyInvoiceApi implements IRequestApi {
    private String invoicePhone;
    private String receptionName;
    private String officeWalletLogId;

    public ApplyInvoiceApi setInvoicePhone(String invoicePhone) {
        this.invoicePhone = invoicePhone;
        return this;
    }

    public ApplyInvoiceApi setReceptionName(String receptionName) {
        this.receptionName = receptionName;
        return this;
    }

    public ApplyInvoiceApi setOfficeWalletLogId(String officeWalletLogId) {
        this.officeWalletLogId = officeWalletLogId;
        return this;
    }

    @Override
    public String getApi() {
        return "walletAndInspect/applyInvoice";
    }
}
