/*
 * Final request with no parameters that only returns a fixed path for the user lookup.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "homepageController/getuser";
    }
}
