/*
 * Request with no fields that only supplies the sys/areays/getallhot endpoint path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class CityApi implements IRequestApi {
    @Override
    public String getApi() {
        return "sys/areays/getallhot";
    }
}
