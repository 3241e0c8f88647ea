/*
 * Pairs a list of fileStatus strings with one signContract string; both start null, and the
 * setters store the given references unchanged.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

public class ContractDetailsBean {

    private List<String> fileStatus;

    private String signContract;

    public List<String> getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(List<String> fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getSignContract() {
        return signContract;
    }

    public void setSignContract(String signContract) {
        this.signContract = signContract;
    }
}
