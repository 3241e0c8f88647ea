/*
 * Request to set/getbytemplateid carrying one templateid, set through a setter that returns this
 * for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetPromiseInputApi  implements IRequestApi {

    private String templateid;

    public GetPromiseInputApi setTemplateid(String templateid) {
        this.templateid = templateid;
        return this;
    }

    @Override
    public String getApi() {
        return "set/getbytemplateid";
    }
}
