/*
 * Request to contract/applyanddown carrying two public-key values and a contract id, each set
 * through its own setter that returns this so calls can be chained.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class DownloadCertApi implements IRequestApi {

    // 公钥
    private String p10;
    // 加密公钥
    private String doublep10;
    // 合同id
    private String contractid;

    /**
     * Setters may run in any order; each one only overwrites its own field and leaves the others
     * as they were.
     */
    public DownloadCertApi setP10(String p10) {
        this.p10 = p10;
        return this;
    }

    public DownloadCertApi setDoublep10(String doublep10) {
        this.doublep10 = doublep10;
        return this;
    }

    public DownloadCertApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/applyanddown";
    }
}
