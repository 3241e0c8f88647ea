/*
 * Sends one company id to a fixed path; the setter returns this and stores the value unchecked.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class UnBindBusinessApi implements IRequestApi {

    private String   companyId;

    public UnBindBusinessApi setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    @Override
    public String getApi() {
        return "office/operationper/delofficFaren";
    }
}
