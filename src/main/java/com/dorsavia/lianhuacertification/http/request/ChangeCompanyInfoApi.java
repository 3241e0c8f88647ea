/*
 * Request for office/faceidentification that holds five text values and two File references, a
 * face image and a business licence image. All are set through setters that return this for
 * chaining, and none is validated.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class ChangeCompanyInfoApi implements IRequestApi {

    private String legalperson;
    private String idnum;
    private String entName;
    private String regNo;
    private String legalphone;
    /**
     * Only the File reference is stored. The file is not opened or checked here, so this class
     * does not notice a path that does not exist.
     */
    private File faceImg;
    private File businessLicenseImg;

    public ChangeCompanyInfoApi setLegalperson(String legalperson) {
        this.legalperson = legalperson;
        return this;
    }

    public ChangeCompanyInfoApi setIdnum(String idnum) {
        this.idnum = idnum;
        return this;
    }

    public ChangeCompanyInfoApi setEntName(String entName) {
        this.entName = entName;
        return this;
    }

    public ChangeCompanyInfoApi setRegNo(String regNo) {
        this.regNo = regNo;
        return this;
    }

    public ChangeCompanyInfoApi setLegalphone(String legalphone) {
        this.legalphone = legalphone;
        return this;
    }

    public ChangeCompanyInfoApi setFaceImg(File faceImg) {
        this.faceImg = faceImg;
        return this;
    }

    public ChangeCompanyInfoApi setBusinessLicenseImg(File businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
        return this;
    }

    @Override
    public String getApi() {
        return "office/faceidentification";
    }
}
