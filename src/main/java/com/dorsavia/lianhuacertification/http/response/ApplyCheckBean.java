package com.dorsavia.lianhuacertification.http.response;

/**
 * Reply to a credit-check application: errorCode "1" submitted, "2" area problem (the message is
 * in the envelope's msg).
 */
public class ApplyCheckBean {

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
