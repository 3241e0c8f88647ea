/*
 * Gson target for the business-licence reply, holding the credit code, legal person and enttype as
 * strings, null when absent.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 营业执照信息
 */
public class GetBusinessLicenseBean {

    private String creditCode;
    private String legalPerson;
    private String enttype;

    public String getCreditCode() {
        return creditCode;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getEnttype() {
        return enttype;
    }
}
