/*
 * Upload request to my/analyseidcard carrying an image File and its fileName; each is set by a
 * chained setter, and both are null until set.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class GetIdBeforeInfoApi implements IRequestApi {

    private File frontimg;
    private String fileName;

    public GetIdBeforeInfoApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public GetIdBeforeInfoApi setFrontimg(File frontimg) {
        this.frontimg = frontimg;
        return this;
    }

    @Override
    public String getApi() {
        return "my/analyseidcard";
    }
}
