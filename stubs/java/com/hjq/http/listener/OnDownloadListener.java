// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.listener;

import com.hjq.http.model.DownloadInfo;

import okhttp3.Call;

/**
 * desc   : 下载监听器（都在主线程回调）
 */
public interface OnDownloadListener {

    /**
     * 下载开始
     */
    void onStart(Call call);

    /**
     * 下载字节改变
     */
    void onProgress(DownloadInfo info);

    /**
     * 下载完成
     */
    void onComplete(DownloadInfo info);

    /**
     * 下载出错
     */
    void onError(DownloadInfo info, Exception e);

    /**
     * 下载结束
     */
    void onEnd(Call call);
}
