/*
 * Request to cryptographic/cryptographicKey with one type parameter; the setter's comment lists
 * the accepted values, and none are checked here.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetKeyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "cryptographic/cryptographicKey";
    }

    private String type;
    /**
     *    type  1、获取公钥; 2、返回私钥密文
     */
    public GetKeyApi setType(String type) {
        this.type = type;
        return this;
    }
}
