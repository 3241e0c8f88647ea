/*
 * Request for office/creatoffice that holds a legal person, an id number, an enterprise name and a
 * registration number as strings, plus face and business licence Files, all set through setters
 * that return this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class CreateBusinessApi implements IRequestApi {

    private String legalperson;
    private String idnum;
    private String entName;
    private String regNo;
    /**
     * The Files are kept as references only; nothing here opens them or checks that they exist.
     */
    private File faceImg;
    private File businessLicenseImg;

    public CreateBusinessApi setLegalperson(String legalperson) {
        this.legalperson = legalperson;
        return this;
    }

    public CreateBusinessApi setIdnum(String idnum) {
        this.idnum = idnum;
        return this;
    }

    public CreateBusinessApi setEntName(String entName) {
        this.entName = entName;
        return this;
    }

    public CreateBusinessApi setRegNo(String regNo) {
        this.regNo = regNo;
        return this;
    }

    public CreateBusinessApi setFaceImg(File faceImg) {
        this.faceImg = faceImg;
        return this;
    }

    public CreateBusinessApi setBusinessLicenseImg(File businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
        return this;
    }

    @Override
    public String getApi() {
        return "office/creatoffice";
    }
}
