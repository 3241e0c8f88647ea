/*
 * Request with no parameters that only supplies a fixed relative path for the current-version
 * lookup.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class UpdateAppApi implements IRequestApi {

    @Override
    public String getApi() {
        return "set/getcurrentversion";
    }
}
