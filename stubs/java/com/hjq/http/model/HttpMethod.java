// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.model;

/**
 * desc   : 请求方式
 */
public enum HttpMethod {

    GET,

    POST
}
