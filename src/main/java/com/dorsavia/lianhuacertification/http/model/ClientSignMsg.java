/*
 * Plain data holder for placing a seal image: a rule type, a move size and a height move size, a
 * page number, the seal's width and height, and the image as a string. Each field has a getter and
 * a setter that store and return values unchanged, with no range checks. The int fields read 0 and
 * the strings read null until they are set.
 */
package com.dorsavia.lianhuacertification.http.model;

public class ClientSignMsg {

    private String ruleType;
    private int moveSize;
    private int heightMoveSize;
    private int pageNo;
    private int sealWidth;
    private int sealHeight;
    private String sealImg;

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public int getMoveSize() {
        return moveSize;
    }

    public void setMoveSize(int moveSize) {
        this.moveSize = moveSize;
    }

    public int getHeightMoveSize() {
        return heightMoveSize;
    }

    public void setHeightMoveSize(int heightMoveSize) {
        this.heightMoveSize = heightMoveSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getSealWidth() {
        return sealWidth;
    }

    public void setSealWidth(int sealWidth) {
        this.sealWidth = sealWidth;
    }

    public int getSealHeight() {
        return sealHeight;
    }

    public void setSealHeight(int sealHeight) {
        this.sealHeight = sealHeight;
    }

    public String getSealImg() {
        return sealImg;
    }

    public void setSealImg(String sealImg) {
        this.sealImg = sealImg;
    }
}
