/*
 * Holds a list of ListBean entries, each with id, title and mFilepdf strings, and lets both the
 * list and each entry travel through an Android Parcel. The outer writeToParcel passes the whole
 * list to Parcel.writeList. Reading goes through CREATOR to the Parcel constructor, which fills a
 * fresh ArrayList and uses ListBean's class loader so the entries can be rebuilt. readFromParcel
 * repeats the same read on an existing object.
 */
package com.dorsavia.lianhuacertification.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GetDeptTemplateBean implements Parcelable{

    /**
     * Null on a plain instance until set, but after any parcel read it is a new ArrayList, never
     * null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);
    }

    public void readFromParcel(Parcel source) {
        // Replaces any list held before instead of adding to it; the class loader lets Parcel find
        // ListBean when it rebuilds each entry.
        this.list = new ArrayList<ListBean>();
        source.readList(this.list, ListBean.class.getClassLoader());
    }

    public GetDeptTemplateBean() {
    }

    /**
     * Must read the list the same way writeToParcel wrote it; CREATOR reaches this constructor for
     * every instance unpacked from a parcel.
     */
    protected GetDeptTemplateBean(Parcel in) {
        this.list = new ArrayList<ListBean>();
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetDeptTemplateBean> CREATOR = new Parcelable.Creator<GetDeptTemplateBean>() {
        @Override
        public GetDeptTemplateBean createFromParcel(Parcel source) {
            return new GetDeptTemplateBean(source);
        }

        @Override
        public GetDeptTemplateBean[] newArray(int size) {
            return new GetDeptTemplateBean[size];
        }
    };

    public static class ListBean implements Parcelable{

        private String id;
        private String title;
        private String mFilepdf;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMFilepdf() {
            return mFilepdf;
        }

        public void setMFilepdf(String mFilepdf) {
            this.mFilepdf = mFilepdf;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is id, title, mFilepdf, and the Parcel constructor and readFromParcel read in
            // that same order. A new field must be added at the same position on all three sides,
            // or later values shift into the wrong fields.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.mFilepdf);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.title = source.readString();
            this.mFilepdf = source.readString();
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.mFilepdf = in.readString();
        }

        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
