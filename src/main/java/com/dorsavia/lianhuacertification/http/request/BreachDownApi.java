/*
 * Request with no fields that only names the
 * a/creditbreacht/creditbreacht/import/creditBreachtemplate endpoint.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class BreachDownApi implements IRequestApi {

    @Override
    public String getApi() {
        return "a/creditbreacht/creditbreacht/import/creditBreachtemplate";
    }
}
