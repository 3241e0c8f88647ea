// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.model;

/**
 * desc   : 请求体类型
 */
public enum BodyType {

    /** 表单（有文件字段时为 multipart） */
    FORM,

    /** JSON */
    JSON
}
