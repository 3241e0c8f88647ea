/*
 * Request for contract/solve that carries a type, a state, a contract id, a list of Files and a
 * list of file names, all set through chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

public class ContractDiffSolveApi implements IRequestApi {

    private String type;
    private String state;
    private String contractid;

    /**
     * Both lists are stored by reference, so later changes to the caller's lists show through.
     * Nothing here checks that the two lists have the same length.
     */
    private List<File> bodys;
    private List<String> fileNames;

    public ContractDiffSolveApi setType(String type) {
        this.type = type;
        return this;
    }

    public ContractDiffSolveApi setContractid(String contractid) {
        this.contractid = contractid;
        return this;
    }

    public ContractDiffSolveApi setState(String state) {
        this.state = state;
        return this;
    }

    public ContractDiffSolveApi setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
        return this;
    }

    public ContractDiffSolveApi setBodys(List<File> bodys) {
        this.bodys = bodys;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/solve";
    }
}
