/*
 * Gson target for the current-company reply, plus the Parcelable company type its decoded office
 * string becomes. OfficialBean is written and read field by field, so writeToParcel and the Parcel
 * constructor must list the same five fields in the same order.
 */
package com.dorsavia.lianhuacertification.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * office is the encrypted JSON of OfficialBean.
 */
public class MyBusinessBean {

    private String office;

    public String getOffice() {
        return office;
    }

    /**
     * The user's current company, passed between screens as a Parcelable. islegalperson "1" means
     * the user is its legal person. The parcel order is the write order in writeToParcel.
     */
    public static class OfficialBean implements Parcelable {

        private String id;
        private String name;
        private String creditNum;
        private String legalPerson;
        private String islegalperson;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCreditNum() {
            return creditNum;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getIslegalperson() {
            return islegalperson;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings in the order id, name, creditNum, legalPerson, islegalperson;
            // writeString also carries null values.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.creditNum);
            dest.writeString(this.legalPerson);
            dest.writeString(this.islegalperson);
        }

        /**
         * No-argument constructor for Gson, which then fills the fields by reflection.
         */
        public OfficialBean() {
        }

        /**
         * Reads the five strings back in writeToParcel's order; adding a field means adding it at
         * the same position in both methods.
         */
        protected OfficialBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.creditNum = in.readString();
            this.legalPerson = in.readString();
            this.islegalperson = in.readString();
        }

        /**
         * Android looks up CREATOR by name to rebuild instances; newArray returns an array of
         * nulls of the requested size.
         */
        public static final Parcelable.Creator<OfficialBean> CREATOR = new Parcelable.Creator<OfficialBean>() {
            @Override
            public OfficialBean createFromParcel(Parcel source) {
                return new OfficialBean(source);
            }

            @Override
            public OfficialBean[] newArray(int size) {
                return new OfficialBean[size];
            }
        };
    }
}
