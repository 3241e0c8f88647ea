/*
 * Upload request to my/analyseidcardfan with the same shape as GetIdBeforeInfoApi: the image is
 * held in a field also named frontimg, next to a fileName.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class GetIdEndInfoApi implements IRequestApi {

    private File frontimg;
    private String fileName;

    public GetIdEndInfoApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public GetIdEndInfoApi setFrontimg(File frontimg) {
        this.frontimg = frontimg;
        return this;
    }

    @Override
    public String getApi() {
        return "my/analyseidcardfan";
    }
}
