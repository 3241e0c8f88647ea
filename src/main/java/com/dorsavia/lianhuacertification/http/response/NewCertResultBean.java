/*
 * Holds an Integer code, a msg string and six more strings (DnHash, Start, Dn, KeyId, End, uuid),
 * with a getter and setter for each. toString prints every field.
 */
package com.dorsavia.lianhuacertification.http.response;

public class NewCertResultBean {

    private String msg;
    private String DnHash;
    /**
     * A boxed Integer, so it may be null; unboxing it, for example by comparing it to an int with
     * ==, throws NullPointerException when it is null.
     */
    private Integer code;
    private String Start;
    private String Dn;
    private String KeyId;
    private String End;
    private String uuid;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDnHash() {
        return DnHash;
    }

    public void setDnHash(String DnHash) {
        this.DnHash = DnHash;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String Start) {
        this.Start = Start;
    }

    public String getDn() {
        return Dn;
    }

    public void setDn(String Dn) {
        this.Dn = Dn;
    }

    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String KeyId) {
        this.KeyId = KeyId;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String End) {
        this.End = End;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    @Override
    public String toString() {
        // Quotes each String field and prints code bare; for example, code 0 with msg ok appears
        // as msg='ok', code=0. A null String shows as 'null' in quotes, while a null code shows as
        // plain null.
        return "NewCertResultBean{" +
                "msg='" + msg + '\'' +
                ", DnHash='" + DnHash + '\'' +
                ", code=" + code +
                ", Start='" + Start + '\'' +
                ", Dn='" + Dn + '\'' +
                ", KeyId='" + KeyId + '\'' +
                ", End='" + End + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
