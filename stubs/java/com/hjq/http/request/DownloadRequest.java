// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyUtils;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc   : 下载请求：把 url 的内容写到 file
 */
public final class DownloadRequest {

    private final LifecycleOwner mLifecycle;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycle) {
        mLifecycle = lifecycle;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest file(String file) {
        mFile = new File(file);
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 开始下载，回调都在主线程
     */
    public DownloadRequest start() {
        EasyConfig config = EasyConfig.getInstance();
        Request.Builder builder = new Request.Builder().url(mUrl);
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (mMethod == HttpMethod.POST) {
            builder.post(new FormBody.Builder().build());
        }
        Call call = config.getClient().newCall(builder.build());
        DownloadInfo info = new DownloadInfo(mFile);
        OnDownloadListener listener = mListener;
        EasyUtils.post(mLifecycle, () -> listener.onStart(call));
        EasyUtils.execute(() -> {
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("Download failed, code: " + response.code());
                }
                File parent = mFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        // A progress callback is posted after every buffer written, and its
                        // DownloadInfo holds only the file, with none of the total or downloaded
                        // byte counts that EasyHttp's DownloadInfo carries.
                        EasyUtils.post(mLifecycle, () -> listener.onProgress(info));
                    }
                }
            } catch (Exception e) {
                Exception exception = config.getHandler().requestFail(mLifecycle, e);
                EasyUtils.post(mLifecycle, () -> {
                    listener.onError(info, exception);
                    listener.onEnd(call);
                });
                return;
            }
            EasyUtils.post(mLifecycle, () -> {
                listener.onComplete(info);
                listener.onEnd(call);
            });
        });
        return this;
    }
}
