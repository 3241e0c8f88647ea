/*
 * Carries id, fileurl, height, width and moneynum as Strings and can be passed through an Android
 * Parcel. writeToParcel, the Parcel constructor and readFromParcel move only id and fileurl, in
 * that order. An instance rebuilt through CREATOR therefore has height, width and moneynum null.
 * toString likewise prints only id and fileurl.
 */
package com.dorsavia.lianhuacertification.http.response;

import android.os.Parcel;
import android.os.Parcelable;

public class InitiatorResultBean implements Parcelable {

    private String id;
    private String fileurl;
    private String height;
    private String width;
    private String moneynum;



    public String getMoneynum() {
        return moneynum;
    }

    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first and fileurl second; both readers must keep this order, because the two
        // Strings would otherwise swap silently.
        dest.writeString(this.id);
        dest.writeString(this.fileurl);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.fileurl = source.readString();
    }

    public InitiatorResultBean() {
    }

    /**
     * CREATOR calls this constructor, so it must stay in step with writeToParcel whenever a field
     * is added to the parcel.
     */
    protected InitiatorResultBean(Parcel in) {
        this.id = in.readString();
        this.fileurl = in.readString();
    }

    public static final Parcelable.Creator<InitiatorResultBean> CREATOR = new Parcelable.Creator<InitiatorResultBean>() {
        @Override
        public InitiatorResultBean createFromParcel(Parcel source) {
            return new InitiatorResultBean(source);
        }

        @Override
        public InitiatorResultBean[] newArray(int size) {
            return new InitiatorResultBean[size];
        }
    };
    @Override
    public String toString() {
        // With id 7 and fileurl a.pdf this gives InitiatorResultBean{id='7', fileurl='a.pdf'}; a
        // null field prints as 'null' in quotes.
        return "InitiatorResultBean{" +
                "id='" + id + '\'' +
                ", fileurl='" + fileurl + '\'' +
                '}';
    }
}
