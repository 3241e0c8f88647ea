// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * desc   : 服务器配置（主机 + 路径 + 请求体类型）
 */
public interface IRequestServer {

    /**
     * 主机地址
     */
    String getHost();

    /**
     * 接口路径
     */
    default String getPath() {
        return "";
    }

    /**
     * 请求体类型
     */
    default BodyType getType() {
        return BodyType.FORM;
    }
}
