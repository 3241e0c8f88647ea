// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * desc   : 请求回调包装类，把回调转给 source（通常是界面）
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mSource;

    public HttpCallback(OnHttpListener source) {
        mSource = source;
    }

    @Override
    public void onStart(Call call) {
        if (mSource != null) {
            mSource.onStart(call);
        }
    }

    @Override
    public void onSucceed(T result) {
        if (mSource != null) {
            mSource.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mSource != null) {
            mSource.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mSource != null) {
            mSource.onEnd(call);
        }
    }
}
