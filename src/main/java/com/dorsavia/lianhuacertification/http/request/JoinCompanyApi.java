/*
 * Request to office/operationper/joincompany with two strings, the company identifier and a master
 * flag, each set through a chained setter.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class JoinCompanyApi implements IRequestApi {

    //  公司名称/ 公司ID/营业执照号码
    private String companyname;
    // 团. ‘0’ 机构
    private String master;

    public JoinCompanyApi setCompanyname(String companyname) {
        this.companyname = companyname;
        return this;
    }

    /**
     * The value is stored as given; the field comment names '0' as the organisation value.
     */
    public JoinCompanyApi setMaster(String master) {
        this.master = master;
        return this;
    }

    @Override
    public String getApi() {
        return "office/operationper/joincompany";
    }
}
