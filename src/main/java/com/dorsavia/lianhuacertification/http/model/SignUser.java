package com.dorsavia.lianhuacertification.http.model;

/**
 * One signer of a new contract. Sent as Gson JSON, encrypted per signer; officecode and
 * officename are empty for a person.
 */
public class SignUser {

    private String name;
    private String phone;
    private String officecode;
    private String officename;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOfficecode(String officecode) {
        this.officecode = officecode;
    }

    public void setOfficename(String officename) {
        this.officename = officename;
    }
}
