/*
 * Uploads one seal file with an office id and a file-name string to a fixed path; the setters
 * chain by returning this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class UploadSealApi implements IRequestApi {


    private String officeid;
    private String fileName;
    private File cachet;

    /**
     * The name is independent of the File and is never derived from it in this class.
     */
    public UploadSealApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UploadSealApi setOfficeid(String officeid) {
        this.officeid = officeid;
        return this;
    }

    public UploadSealApi setCachet(File cachet) {
        this.cachet = cachet;
        return this;
    }


    @Override
    public String getApi() {
        return "office/addCachet";
    }


}
