/*
 * Holds a list of strings and nests SealBeanData, a seal record with sealName, seal, id and an int
 * isOnOff. Both classes can be written to an Android Parcel and rebuilt from one through their
 * CREATOR fields. In each class, writeToParcel and the matching Parcel constructor and
 * readFromParcel handle values in exactly the same order, because a Parcel is read back purely by
 * position.
 */
package com.dorsavia.lianhuacertification.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SealBean implements Parcelable {

    /**
     * Null on a plain instance until setList is called; after a parcel read it holds whatever
     * createStringArrayList built.
     */
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with createStringArrayList in both readers. That call builds a new list, so the
        // unpacked object never shares a list with the sender.
        dest.writeStringList(this.list);
    }

    public void readFromParcel(Parcel source) {
        this.list = source.createStringArrayList();
    }

    public SealBean() {
    }

    /**
     * CREATOR calls this constructor, so it must read exactly what writeToParcel wrote.
     */
    protected SealBean(Parcel in) {
        this.list = in.createStringArrayList();
    }

    public static final Parcelable.Creator<com.dorsavia.lianhuacertification.http.response.SealBean> CREATOR = new Parcelable.Creator<com.dorsavia.lianhuacertification.http.response.SealBean>() {
        @Override
        public com.dorsavia.lianhuacertification.http.response.SealBean createFromParcel(Parcel source) {
            return new com.dorsavia.lianhuacertification.http.response.SealBean(source);
        }

        @Override
        public com.dorsavia.lianhuacertification.http.response.SealBean[] newArray(int size) {
            return new com.dorsavia.lianhuacertification.http.response.SealBean[size];
        }
    };

    /**
     * SealBeanData is parceled on its own; the outer class writes only its string list and never
     * writes these records.
     */
    public static class SealBeanData implements Parcelable {

        private String seal;
        private String sealName;
        private String id;
        /**
         * An int, so it is 0 until set and travels through writeInt and readInt; it can never be
         * null.
         */
        private int isOnOff;

        public String getSealName() {
            return sealName;
        }

        public void setSealName(String sealName) {
            this.sealName = sealName;
        }

        public String getSeal() {
            return seal;
        }

        public void setSeal(String seal) {
            this.seal = seal;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is sealName, seal, id, isOnOff, not declaration order, and both readers
            // repeat it. sealName and seal are both Strings, so swapping two lines on one side
            // would silently swap their values instead of failing.
            dest.writeString(this.sealName);
            dest.writeString(this.seal);
            dest.writeString(this.id);
            dest.writeInt(this.isOnOff);
        }

        public void readFromParcel(Parcel source) {
            this.sealName = source.readString();
            this.seal = source.readString();
            this.id = source.readString();
            this.isOnOff = source.readInt();
        }

        public SealBeanData() {
        }

        /**
         * Mirrors writeToParcel line for line; a field added there must be read here and in
         * readFromParcel at the same position.
         */
        protected SealBeanData(Parcel in) {
            this.sealName = in.readString();
            this.seal = in.readString();
            this.id = in.readString();
            this.isOnOff = in.readInt();
        }

        public int getIsOnOff() {
            return isOnOff;
        }

        public void setIsOnOff(int isOnOff) {
            this.isOnOff = isOnOff;
        }


        /**
         * Rebuilds each record through the Parcel constructor, and newArray gives Android a typed
         * array when it unpacks several records.
         */
        public static final Parcelable.Creator<com.dorsavia.lianhuacertification.http.response.SealBean.SealBeanData> CREATOR = new Parcelable.Creator<com.dorsavia.lianhuacertification.http.response.SealBean.SealBeanData>() {
            @Override
            public com.dorsavia.lianhuacertification.http.response.SealBean.SealBeanData createFromParcel(Parcel source) {
                return new com.dorsavia.lianhuacertification.http.response.SealBean.SealBeanData(source);
            }

            @Override
            public com.dorsavia.lianhuacertification.http.response.SealBean.SealBeanData[] newArray(int size) {
                return new com.dorsavia.lianhuacertification.http.response.SealBean.SealBeanData[size];
            }
        };
    }
}
