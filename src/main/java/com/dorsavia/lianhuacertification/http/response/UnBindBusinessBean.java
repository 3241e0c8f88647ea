/*
 * Holds one package-private companyId string behind a plain getter and setter.
 */
package com.dorsavia.lianhuacertification.http.response;

public class UnBindBusinessBean {
   String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
