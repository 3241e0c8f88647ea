/*
 * Request to contract/setContractforapp that carries the contract File, its file name and title,
 * type and signing flags, start and end times, creator and office details, and a comma-separated
 * list of signer ids. Every field has its own setter that returns this, so a caller can build the
 * whole request in one chain; the setters can run in any order, and unset fields stay null.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class InitiatorContractApi implements IRequestApi {

    //  合同类型电子标准、电子目录和自动识别
    private String contractType , whetherSign;
    //  文件name和title
    private String fileName, title ;
    // 合同文件
    private File body;
    // 合同开始时间，结束时间，创建用户名，用户电话，机构名称，机构code
    private String contractStartTime, contractEndTime, creatusername, creatuserphone, creatofficename, creatofficecode;
    // 签约人id，多个逗号隔开
    private String signusers;

    public InitiatorContractApi setWhetherSign(String whetherSign) {
        this.whetherSign = whetherSign;
        return this;
    }

    public InitiatorContractApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public InitiatorContractApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public InitiatorContractApi setContractType(String contractType) {
        this.contractType = contractType;
        return this;
    }

    /**
     * The contract document is carried as a File field rather than as encoded text.
     */
    public InitiatorContractApi setBody(File body) {
        this.body = body;
        return this;
    }

    public InitiatorContractApi setCreatusername(String creatusername) {
        this.creatusername= creatusername;
        return this;
    }

    public InitiatorContractApi setCreatuserphone(String creatuserphone) {
        this.creatuserphone = creatuserphone;
        return this;
    }

    public InitiatorContractApi setCreatofficename(String creatofficename) {
        this.creatofficename = creatofficename;
        return this;
    }

    public InitiatorContractApi setCreatofficecode(String creatofficecode) {
        this.creatofficecode = creatofficecode;
        return this;
    }

    /**
     * The times are plain strings, so their format is whatever the caller passes; nothing here
     * parses them or checks that start comes before end.
     */
    public InitiatorContractApi setContractStartTime(String contractStartTime) {
        this.contractStartTime = contractStartTime;
        return this;
    }

    public InitiatorContractApi setContractEndTime(String contractEndTime) {
        this.contractEndTime = contractEndTime;
        return this;
    }

    /**
     * Pass several signer ids as one string joined by commas, for example "12,34" for two signers;
     * nothing here splits or validates them.
     */
    public InitiatorContractApi setSignusers(String signusers) {
        this.signusers = signusers;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/setContractforapp";
    }

}
