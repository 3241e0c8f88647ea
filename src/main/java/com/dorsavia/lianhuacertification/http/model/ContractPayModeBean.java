/*
 * Holds one payment option: an int icon value, a title string and whether the option is selected.
 */
package com.dorsavia.lianhuacertification.http.model;

public class ContractPayModeBean {

    private int payIcon;
    private String payTitle;
    private boolean isSelect;

    public int getPayIcon() {
        return payIcon;
    }

    public void setPayIcon(int payIcon) {
        this.payIcon = payIcon;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setSelect to pair with the isSelect getter, so bean-style tools see one
     * property called select.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
