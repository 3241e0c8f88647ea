/*
 * Fetches a GlideUrl's bytes for Glide through an OkHttp Call. loadData builds the request with
 * the URL's headers and enqueues it. OkHttp then calls onResponse or onFailure on its own thread,
 * and these report to the stored DataCallback. Glide calls cleanup afterwards to close the stream
 * and body, and may call cancel from another thread at any time.
 */
package com.dorsavia.lianhuacertification.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc   : 用 OkHttp 加载网络图片的数据获取器
 */
final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

    private final Call.Factory mCallFactory;
    private final GlideUrl mGlideUrl;
    private InputStream mInputStream;
    private ResponseBody mResponseBody;
    private DataCallback<? super InputStream> mDataCallback;
    /**
     * volatile because cancel can run on a thread other than the one that set it in loadData.
     */
    private volatile Call mCall;

    OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        mCallFactory = callFactory;
        mGlideUrl = glideUrl;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(mGlideUrl.toStringUrl());
        for (Map.Entry<String, String> header : mGlideUrl.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // Stored before enqueue so a fast callback never finds it null.
        mDataCallback = callback;
        mCall = mCallFactory.newCall(builder.build());
        mCall.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        mDataCallback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Kept even on failure so cleanup closes the body in both cases.
        mResponseBody = response.body();
        if (response.isSuccessful() && mResponseBody != null) {
            // ContentLengthInputStream makes reading fail when fewer bytes arrive than the
            // declared length.
            mInputStream = ContentLengthInputStream.obtain(mResponseBody.byteStream(), mResponseBody.contentLength());
            mDataCallback.onDataReady(mInputStream);
        } else {
            // Non-success responses become an HttpException carrying the status, for example code
            // 404.
            mDataCallback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException ignored) {
            // 关闭失败不处理
        }
        if (mResponseBody != null) {
            mResponseBody.close();
        }
        mDataCallback = null;
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and cancel act on the same call.
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came from the network.
        return DataSource.REMOTE;
    }
}
