// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * desc   : 请求处理器，在子线程中把响应转成回调的泛型类型
 */
public interface IRequestHandler {

    /**
     * 请求成功时回调
     *
     * @param type 回调的泛型类型
     * @return 交给 onSucceed 的对象
     */
    Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception;

    /**
     * 请求失败时回调
     *
     * @return 交给 onFail 的异常
     */
    Exception requestFail(LifecycleOwner lifecycle, Exception e);
}
