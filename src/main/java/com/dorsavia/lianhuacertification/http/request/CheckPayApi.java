/*
 * Request for api/v2/pay/receiptDocumentsPay that carries a type string and a credit check id.
 * Both setters return this, and the type is kept as free text with no check against allowed
 * values.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class CheckPayApi implements IRequestApi {

    private String type;
    private String creditCheckId;

    public CheckPayApi setType(String type) {
        this.type = type;
        return this;
    }

    public CheckPayApi setCreditCheckId(String creditCheckId) {
        this.creditCheckId = creditCheckId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/v2/pay/receiptDocumentsPay";
    }
}
