/*
 * Generic reply envelope that Gson fills from the server's JSON; RequestHandler reads isSuccess
 * and getMsg so a failed reply becomes an exception instead of a returned object.
 */
package com.dorsavia.lianhuacertification.http.model;

/**
 * desc   : 统一接口数据结构 {"success":true,"errorCode":"0","msg":"操作成功","body":{...}}
 */
public class HttpData<T> {

    /** 是否成功 */
    private boolean success;
    /** 错误码 */
    private String errorCode;
    /** 提示信息 */
    private String msg;
    /** 数据 */
    private T body;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getBody() {
        return body;
    }
}
