/*
 * Sends one office id to a fixed path; the setter returns this, and the id is stored unchecked.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class SettingDefaultCompanyApi  implements IRequestApi {

    private String officeId;

    public SettingDefaultCompanyApi setOfficeId(String officeId) {
        this.officeId = officeId;
        return this;
    }

    @Override
    public String getApi() {
        return "office/setAsAcquiescent";
    }
}
