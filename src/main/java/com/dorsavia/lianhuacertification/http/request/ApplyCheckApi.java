/*
 * Request for walletAndInspect/submitCreditCheck. Each setter returns this, so a caller can set
 * the credit check id, office name and code, licence and front image strings, and area id in one
 * expression.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class ApplyCheckApi implements IRequestApi {
    /**
     * No getters are declared, so these fields cannot be read back through this class; each stays
     * null until its setter runs.
     */
    private String creditCheckId;
    private String officeName;
    private String businessLicenseImg;
    private String frontimg;
    private String areaId;
    private String officeCode;

    public ApplyCheckApi setCreditCheckId(String creditCheckId) {
        this.creditCheckId = creditCheckId;
        return this;
    }

    public ApplyCheckApi setOfficeName(String officeName) {
        this.officeName = officeName;
        return this;
    }

    public ApplyCheckApi setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
        return this;
    }

    public ApplyCheckApi setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
        return this;
    }

    public ApplyCheckApi setFrontimg(String frontimg) {
        this.frontimg = frontimg;
        return this;
    }

    public ApplyCheckApi setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    @Override
    public String getApi() {
        return "walletAndInspect/submitCreditCheck";
    }
}
