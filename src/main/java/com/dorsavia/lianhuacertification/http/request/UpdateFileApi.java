/*
 * Same shape as UpImgApi, one File and a chained setter, but aimed at a different fixed path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateFileApi implements IRequestApi {

    private File file;

    public UpdateFileApi setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/upFileBackUrl";
    }
}
