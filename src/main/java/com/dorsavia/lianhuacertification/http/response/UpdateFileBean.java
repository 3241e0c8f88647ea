/*
 * Gson target holding the url returned after an upload.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 上传文件后的地址
 */
public class UpdateFileBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
