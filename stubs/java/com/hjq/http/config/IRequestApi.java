// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.config;

/**
 * desc   : 请求接口配置
 */
public interface IRequestApi {

    /**
     * 请求接口（拼在 host + path 后面）
     */
    String getApi();
}
