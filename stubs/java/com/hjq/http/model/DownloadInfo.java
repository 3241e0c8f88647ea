// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.model;

import java.io.File;

/**
 * desc   : 下载信息
 */
public final class DownloadInfo {

    /** 下载文件 */
    private final File mFile;

    public DownloadInfo(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
