/*
 * Request type with no fields whose getApi returns an empty string as its endpoint path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 无参数的接口
 */
public final class CopyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "";
    }
}
