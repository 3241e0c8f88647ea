/*
 * Plain holder of three strings: a sign unique id, hash data and client sign data. Each has a
 * getter and a setter that store and return it unchanged, with no validation, so any of them may
 * be null.
 */
package com.dorsavia.lianhuacertification.http.model;

public class CreateSignFileData {

    private String signUniqueId;
    private String hashData;
    private String clientSignData;

    public String getSignUniqueId() {
        return signUniqueId;
    }

    public void setSignUniqueId(String signUniqueId) {
        this.signUniqueId = signUniqueId;
    }

    public String getHashData() {
        return hashData;
    }

    public void setHashData(String hashData) {
        this.hashData = hashData;
    }

    public String getClientSignData() {
        return clientSignData;
    }

    public void setClientSignData(String clientSignData) {
        this.clientSignData = clientSignData;
    }
}
