/*
 * Request for sys/areays/treeDataforTown with one code field, set through a setter that returns
 * this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class AreaApi implements IRequestApi {

    private String code;

    public AreaApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "sys/areays/treeDataforTown";
    }
}
