/*
 * Request with no parameters whose only behavior is returning a fixed relative endpoint path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class MyBusinessApi implements IRequestApi {

    @Override
    public String getApi() {
        return "office/myenterprise";
    }
}
