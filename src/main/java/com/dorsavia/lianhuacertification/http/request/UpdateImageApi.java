/*
 * Also holds one File through a chained setter, with its own fixed path, distinct from those of
 * UpImgApi and UpdateFileApi.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateImageApi implements IRequestApi {

    private File file;

    public UpdateImageApi setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "my/creatmessage/creatuser";
    }
}
