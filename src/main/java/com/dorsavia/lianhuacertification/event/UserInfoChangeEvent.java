/*
 * Pairs a numeric type code with a new content string. Both are set by the constructor and can be
 * replaced through setters.
 */
package com.dorsavia.lianhuacertification.event;

public class UserInfoChangeEvent {

    private String changeContent;
    private int type;//0,代表昵称；1，代表联系电话；2，代表身份证；3，代表客户姓名

    /**
     * The type comes first and the content second, the reverse of the field order.
     */
    public UserInfoChangeEvent(int type, String changeContent) {
        this.changeContent = changeContent;
        this.type = type;
    }

    public String getChangeContent() {
        return changeContent;
    }

    public void setChangeContent(String changeContent) {
        this.changeContent = changeContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
