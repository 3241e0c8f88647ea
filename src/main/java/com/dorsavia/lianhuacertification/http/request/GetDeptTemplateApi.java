/*
 * Request to set/getCommitmentDwTemplate; a single setter assigns both officeId and promiseType at
 * once, so neither can be changed without passing the other.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetDeptTemplateApi  implements IRequestApi {

    private String officeId;
    private String promiseType;

    public GetDeptTemplateApi setOfficeId(String officeId, String promiseType) {
        this.officeId = officeId;
        this.promiseType = promiseType;
        return this;
    }

    @Override
    public String getApi() {
        return "set/getCommitmentDwTemplate";
    }
}
