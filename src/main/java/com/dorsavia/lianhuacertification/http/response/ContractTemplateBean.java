/*
 * Gson target for the contract template reply, plus the Parcelable type its decoded entries become
 * so one template can be carried to another screen.
 */
package com.dorsavia.lianhuacertification.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Each list entry is the encrypted JSON of one ContractTemplateDataBean.
 */
public class ContractTemplateBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    /**
     * One contract template, passed to the preview as a Parcelable. pdf is the file's address,
     * relative to the server or absolute.
     */
    public static class ContractTemplateDataBean implements Parcelable {

        private String title;
        private String pdf;

        public String getTitle() {
            return title;
        }

        public String getPdf() {
            return pdf;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // title goes first and pdf second; the Parcel constructor reads in the same order, so
            // changing one side alone swaps the two values.
            dest.writeString(this.title);
            dest.writeString(this.pdf);
        }

        /**
         * No-argument constructor that Gson can use to create instances before setting the fields
         * by reflection.
         */
        public ContractTemplateDataBean() {
        }

        protected ContractTemplateDataBean(Parcel in) {
            this.title = in.readString();
            this.pdf = in.readString();
        }

        /**
         * Android finds CREATOR by name to rebuild the object from a Parcel; newArray only sizes
         * an empty typed array.
         */
        public static final Parcelable.Creator<ContractTemplateDataBean> CREATOR = new Parcelable.Creator<ContractTemplateDataBean>() {
            @Override
            public ContractTemplateDataBean createFromParcel(Parcel source) {
                return new ContractTemplateDataBean(source);
            }

            @Override
            public ContractTemplateDataBean[] newArray(int size) {
                return new ContractTemplateDataBean[size];
            }
        };
    }
}
