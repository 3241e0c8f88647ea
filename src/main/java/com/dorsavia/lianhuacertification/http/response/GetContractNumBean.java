/*
 * Holds six String values with a plain getter and setter for each. Nothing is parsed or checked,
 * so each value stays null until its setter is called.
 */
package com.dorsavia.lianhuacertification.http.response;

public class GetContractNumBean {

    /**
     * Values are stored exactly as given; a caller that needs a number must parse the text itself
     * and handle null or non-numeric input.
     */
    private String objection;
    private String isponsor;
    private String ireception;
    private String waitmesign;
    private String waithesign;
    private String overcontract;

    public String getObjection() {
        return objection;
    }

    public void setObjection(String objection) {
        this.objection = objection;
    }

    public String getIsponsor() {
        return isponsor;
    }

    public void setIsponsor(String isponsor) {
        this.isponsor = isponsor;
    }

    public String getIreception() {
        return ireception;
    }

    public void setIreception(String ireception) {
        this.ireception = ireception;
    }

    public String getWaitmesign() {
        return waitmesign;
    }

    public void setWaitmesign(String waitmesign) {
        this.waitmesign = waitmesign;
    }

    public String getWaithesign() {
        return waithesign;
    }

    public void setWaithesign(String waithesign) {
        this.waithesign = waithesign;
    }

    public String getOvercontract() {
        return overcontract;
    }

    public void setOvercontract(String overcontract) {
        this.overcontract = overcontract;
    }
}
