/*
 * Holds a state, a contract id, a list of files and a list of file names for one fixed path; each
 * setter returns this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

public class UploadDiffDataApi implements IRequestApi {

    private String state;
    private String contractid;
    private List<File> bodys;
    private List<String> fileNames;

    public UploadDiffDataApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    /**
     * Nothing here checks that the names list matches the file list in length or order.
     */
    public UploadDiffDataApi setFileName(List<String> fileNames) {
        this.fileNames = fileNames;
        return this;
    }


    public UploadDiffDataApi setState(String state) {
        this.state = state;
        return this;
    }

    public UploadDiffDataApi setBody(List<File> files) {
        this.bodys = files;
        return this;
    }
    @Override
    public String getApi() {
        return "contract/isdispute";
    }



}
