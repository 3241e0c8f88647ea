/*
 * Holds an error code and error message as Strings, plus a list of DigestMessagesBean entries.
 * Each entry links a signUniqueId and a fileUniqueId to hashData and clientSignData strings.
 * Accessors only store and return values: nothing is checked or defaulted, so every field is null
 * until its setter runs.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

public class GetSignFileDataBean {

    private String ErrorCode;
    private String ErrorMsg;
    /**
     * The setter keeps the caller's list itself, so later changes made through that reference show
     * up here too.
     */
    private List<DigestMessagesBean> digestMessages;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    public List<DigestMessagesBean> getDigestMessages() {
        return digestMessages;
    }

    public void setDigestMessages(List<DigestMessagesBean> digestMessages) {
        this.digestMessages = digestMessages;
    }

    /**
     * The four fields are independent strings; nothing here derives clientSignData from hashData
     * or checks either one.
     */
    public static class DigestMessagesBean {

        private String signUniqueId;
        private String fileUniqueId;
        private String hashData;
        private String clientSignData;

        public String getClientSignData() {
            return clientSignData;
        }

        public void setClientSignData(String clientSignData) {
            this.clientSignData = clientSignData;
        }

        public String getFileUniqueId() {
            return fileUniqueId;
        }

        public void setFileUniqueId(String fileUniqueId) {
            this.fileUniqueId = fileUniqueId;
        }

        public String getHashData() {
            return hashData;
        }

        public void setHashData(String hashData) {
            this.hashData = hashData;
        }

        public String getSignUniqueId() {
            return signUniqueId;
        }

        public void setSignUniqueId(String signUniqueId) {
            this.signUniqueId = signUniqueId;
        }
    }
}
