package com.dorsavia.lianhuacertification.http.model;

/**
 * The JSON carried by a scanned QR code. type selects the flow: contract, promise,
 * CommitmentDw, realname or addCompany.
 */
public class ScanContractInfoBean {

    private String type;
    private String id;
    private String phone;
    private String officeId;
    private String promiseType;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getPromiseType() {
        return promiseType;
    }
}
