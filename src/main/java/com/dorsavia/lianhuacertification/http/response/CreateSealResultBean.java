/*
 * Holds three strings, ErrorCode, ErrorMsg and SignDoc, each with accessors named after its
 * upper-camel-case field. toString prints all three values in quotes, so an unset field appears as
 * 'null'.
 */
package com.dorsavia.lianhuacertification.http.response;

public class CreateSealResultBean {

    private String ErrorCode;
    private String ErrorMsg;
    private String SignDoc;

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

    public String getSignDoc() {
        return SignDoc;
    }

    public void setSignDoc(String SignDoc) {
        this.SignDoc = SignDoc;
    }

    @Override
    public String toString() {
        return "CreateSealResultBean{" +
                "ErrorCode='" + ErrorCode + '\'' +
                ", ErrorMsg='" + ErrorMsg + '\'' +
                ", SignDoc='" + SignDoc + '\'' +
                '}';
    }
}
