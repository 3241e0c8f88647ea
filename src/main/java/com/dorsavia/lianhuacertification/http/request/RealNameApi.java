/*
 * Identity request combining text fields (name, id number, address, issue start and end dates)
 * with three image files (front, reverse, face), sent to one fixed path through chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class RealNameApi implements IRequestApi {

    private String issuedateend;
    private String address;
    /**
     * Each image setter stores the File reference without checking that the file exists or is
     * readable.
     */
    private File frontimg;
    private String name;
    /**
     * Issue dates are stored as strings; no format check or start-before-end check is made.
     */
    private String issuedatestart;
    private String idnum;
    private File faceimg;
    private File reverseimg;

    public RealNameApi setReverseimg(File reverseimg) {
        this.reverseimg = reverseimg;
        return this;
    }


    public RealNameApi setFaceimg(File faceimg) {
        this.faceimg = faceimg;
        return this;
    }

    public RealNameApi setName(String name) {
        this.name = name;
        return this;
    }

    public RealNameApi setIdnum(String idnum) {
        this.idnum = idnum;
        return this;
    }

    public RealNameApi setAddress(String address){
        this.address=address;
        return this;
    }
    public RealNameApi setIssuedatestart(String issuedatestart) {
        this.issuedatestart = issuedatestart;
        return this;
    }
    public RealNameApi setIssuedateend(String issuedateend) {
        this.issuedateend = issuedateend;
        return this;
    }
    public RealNameApi setFrontimg(File frontimg) {
        this.frontimg = frontimg;
        return this;
    }

    @Override
    public String getApi() {
        return "my/realName";
    }
}
