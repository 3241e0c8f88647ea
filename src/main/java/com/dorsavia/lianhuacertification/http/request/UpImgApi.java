/*
 * Final request holding a single File for a fixed upload path; the setter returns this for
 * chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpImgApi implements IRequestApi {

    private File file;

    public UpImgApi setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "a/sys/officet/resourcet/upload";
    }
}
