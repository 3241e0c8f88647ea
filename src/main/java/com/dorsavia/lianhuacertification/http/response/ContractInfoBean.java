/*
 * Models contract data as an outer bean holding a count and a list of strings, plus a static
 * nested ContractInfoDataBean that the outer fields do not reference. ContractInfoDataBean and its
 * three nested types implement Android's Parcelable, so each can be flattened into a Parcel and
 * rebuilt. Each writes itself in writeToParcel, is rebuilt in a Parcel constructor that its
 * CREATOR calls, and can refill an existing object through readFromParcel. A Parcel reads values
 * back by position, not by name, so those three methods of a type must list the fields in the same
 * order.
 */
package com.dorsavia.lianhuacertification.http.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ContractInfoBean {

    /**
     * Stored independently of List: setNum never touches the list and setList never updates num,
     * so the two can hold unrelated values.
     */
    private int num;
    /**
     * The field is named List, like its type; Java treats List<String> in type positions as
     * java.util.List and a bare List in expressions as this field, so getList and setList compile
     * as written.
     */
    private List<String> List;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<String> getList() {
        return List;
    }

    public void setList(List<String> List) {
        this.List = List;
    }

    /**
     * Carries one contract's values, mostly as strings, including moneynum and isPay, together
     * with a CreateByBean, an InitiatorOfficeBean and a list of ContractOfficeUserListBean. Being
     * static, it needs no ContractInfoBean instance to exist, and it can pass through a Parcel as
     * a whole, nested objects included.
     */
    public static class ContractInfoDataBean implements Parcelable {

        private String id;
        private String title;
        private String whetherSign;
        private String moneynum;
        private String body;
        private String contractStartTime;
        private String contractSignTime;
        private String contractEndTime;
        private String flag;
        private String contractType;
        private List<ContractOfficeUserListBean> contractOfficeUserList;
        private String whether;
        private String affirm;
        private String isPay;
        private CreateByBean createBy;
        private InitiatorOfficeBean initiatorOffice;
        private String createDate;
        /**
         * The only primitive field: it defaults to false and travels through the parcel as a
         * single byte, written last.
         */
        private boolean isSelect;
        /**
         * width and height are strings, not numbers, so any layout use must parse them first.
         */
        private String width;
        private String height;
        /**
         * Package-private, unlike the other fields, so classes in this package can read it without
         * the accessors.
         */
        String endDate;


        /**
         * Builds a debug string in which nested objects and the list print through their own
         * toString. It reads fields directly rather than through the getters, so an empty time
         * field shows as stored, not as "0".
         */
        @Override
        public String toString() {
            return "ContractInfoDataBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", whetherSign='" + whetherSign + '\'' +
                    ", moneynum='" + moneynum + '\'' +
                    ", body='" + body + '\'' +
                    ", contractStartTime='" + contractStartTime + '\'' +
                    ", contractEndTime='" + contractEndTime + '\'' +
                    ", contractSignTime='" + contractSignTime + '\'' +
                    ", flag='" + flag + '\'' +
                    ", contractType='" + contractType + '\'' +
                    ", contractOfficeUserList=" + contractOfficeUserList +
                    ", whether='" + whether + '\'' +
                    ", solve='" + solve + '\'' +
                    ", affirm='" + affirm + '\'' +
                    ", isPay='" + isPay + '\'' +
                    ", createBy=" + createBy +
                    ", initiatorOffice=" + initiatorOffice +
                    ", createDate='" + createDate + '\'' +
                    ", isSelect=" + isSelect +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getWhetherSign() {
            return whetherSign;
        }

        public void setWhetherSign(String whetherSign) {
            this.whetherSign = whetherSign;
        }

        public String getMoneynum() {
            return moneynum;
        }

        public void setMoneynum(String moneynum) {
            this.moneynum = moneynum;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so either comes back as "0"; a stored
         * "12" returns "12". The field itself is not changed, so toString and the parcel still
         * carry the raw value.
         */
        public String getContractSignTime() {
            if(TextUtils.isEmpty(contractSignTime)){
                return "0";
            }
            return contractSignTime;
        }

        public void setContractSignTime(String contractSignTime) {
            this.contractSignTime = contractSignTime;
        }

        public String getSolve() {
            return solve;
        }

        public void setSolve(String solve) {
            this.solve = solve;
        }

        /**
         * Declared below its accessors; position does not matter here because it has no
         * initializer, and it defaults to null like the rest.
         */
        private String solve;

        public String getAffirm() {
            return affirm;
        }

        public void setAffirm(String affirm) {
            this.affirm = affirm;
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

        public InitiatorOfficeBean getInitiatorOffice() {
            return initiatorOffice;
        }

        public void setInitiatorOffice(InitiatorOfficeBean initiatorOffice) {
            this.initiatorOffice = initiatorOffice;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter is named select, so the field is assigned without a this qualifier.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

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

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        /**
         * Same fallback as the sign time: null or "" returns "0" and leaves the field untouched.
         */
        public String getContractStartTime() {
            if(TextUtils.isEmpty(contractStartTime)){
                return "0";
            }
            return contractStartTime;
        }

        public void setContractStartTime(String contractStartTime) {
            this.contractStartTime = contractStartTime;
        }

        /**
         * Applies the same "0" fallback, so an unset start and an unset end both read "0".
         */
        public String getContractEndTime() {
            if(TextUtils.isEmpty(contractEndTime)){
                return "0";
            }
            return contractEndTime;
        }

        public void setContractEndTime(String contractEndTime) {
            this.contractEndTime = contractEndTime;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getContractType() {
            return contractType;
        }

        public void setContractType(String contractType) {
            this.contractType = contractType;
        }

        public List<ContractOfficeUserListBean> getContractOfficeUserList() {
            return contractOfficeUserList;
        }

        public void setContractOfficeUserList(List<ContractOfficeUserListBean> contractOfficeUserList) {
            this.contractOfficeUserList = contractOfficeUserList;
        }

        public String getWhether() {
            return whether;
        }

        public void setWhether(String whether) {
            this.whether = whether;
        }

        public CreateByBean getCreateBy() {
            return createBy;
        }

        public void setCreateBy(CreateByBean createBy) {
            this.createBy = createBy;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        /**
         * Leaves every reference field null and isSelect false; it has to be written out because
         * declaring the Parcel constructor removes the implicit default constructor.
         */
        public ContractInfoDataBean() {
        }

        /**
         * Writes fields in a fixed order that the Parcel constructor and readFromParcel read back
         * exactly. contractEndTime goes before contractSignTime, unlike the declaration order. A
         * new field must be inserted at the same position in all three methods, or every later
         * read shifts into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.whetherSign);
            dest.writeString(this.moneynum);
            dest.writeString(this.body);
            dest.writeString(this.contractStartTime);
            dest.writeString(this.contractEndTime);
            dest.writeString(this.contractSignTime);
            dest.writeString(this.flag);
            dest.writeString(this.contractType);
            // Writes the list length and then each element through its own writeToParcel; a null
            // list is recorded as such, so createTypedArrayList gives back null.
            dest.writeTypedList(this.contractOfficeUserList);
            dest.writeString(this.whether);
            dest.writeString(this.solve);
            dest.writeString(this.affirm);
            dest.writeString(this.isPay);
            // writeParcelable records the object's class name ahead of its fields, so the read
            // side must pass a class loader that can find CreateByBean; a null reference is
            // written as a null marker.
            dest.writeParcelable(this.createBy, flags);
            dest.writeParcelable(this.initiatorOffice, flags);
            dest.writeString(this.createDate);
            dest.writeString(this.width);
            dest.writeString(this.height);
            // Encodes the boolean as 1 for true and 0 for false, because the write here uses a
            // byte.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        /**
         * Refills this existing instance with the same twenty-one fields the Parcel constructor
         * reads, in the same order. It replaces the list and nested objects with new instances. It
         * is not part of the Parcelable interface, and CREATOR does not call it.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.title = source.readString();
            this.whetherSign = source.readString();
            this.moneynum = source.readString();
            this.body = source.readString();
            this.contractStartTime = source.readString();
            this.contractEndTime = source.readString();
            this.contractSignTime = source.readString();
            this.flag = source.readString();
            this.contractType = source.readString();
            // Each element is rebuilt through ContractOfficeUserListBean.CREATOR, so that type's
            // own write and read order must also line up.
            this.contractOfficeUserList = source.createTypedArrayList(ContractOfficeUserListBean.CREATOR);
            this.whether = source.readString();
            this.solve = source.readString();
            this.affirm = source.readString();
            this.isPay = source.readString();
            // The class loader lets the Parcel resolve the class name recorded by writeParcelable;
            // a null written earlier comes back as null.
            this.createBy = source.readParcelable(CreateByBean.class.getClassLoader());
            this.initiatorOffice = source.readParcelable(InitiatorOfficeBean.class.getClassLoader());
            this.createDate = source.readString();
            this.width = source.readString();
            this.height = source.readString();
            // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
            this.isSelect = source.readByte() != 0;
        }

        /**
         * Used by CREATOR to build a fresh instance, reading fields in exactly the order
         * writeToParcel writes them.
         */
        protected ContractInfoDataBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.whetherSign = in.readString();
            this.moneynum = in.readString();
            this.body = in.readString();
            this.contractStartTime = in.readString();
            this.contractEndTime = in.readString();
            this.contractSignTime = in.readString();
            this.flag = in.readString();
            this.contractType = in.readString();
            this.contractOfficeUserList = in.createTypedArrayList(ContractOfficeUserListBean.CREATOR);
            this.whether = in.readString();
            this.solve = in.readString();
            this.affirm = in.readString();
            this.isPay = in.readString();
            this.createBy = in.readParcelable(CreateByBean.class.getClassLoader());
            this.initiatorOffice = in.readParcelable(InitiatorOfficeBean.class.getClassLoader());
            this.createDate = in.readString();
            this.width = in.readString();
            this.height = in.readString();
            this.isSelect = in.readByte() != 0;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up a public static field named CREATOR to rebuild Parcelable objects.
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates a
         * null-filled array of the requested size.
         */
        public static final Creator<ContractInfoDataBean> CREATOR = new Creator<ContractInfoDataBean>() {
            @Override
            public ContractInfoDataBean createFromParcel(Parcel source) {
                return new ContractInfoDataBean(source);
            }

            @Override
            public ContractInfoDataBean[] newArray(int size) {
                return new ContractInfoDataBean[size];
            }
        };

        /**
         * Holds six fields of the createBy object; its parcel order matches its declaration order:
         * id, name, mobile, ishaveseal, admin, roleNames.
         */
        public static class CreateByBean implements Parcelable {

            private String id;
            private String name;
            private String mobile;
            private String ishaveseal;
            /**
             * Boxed Boolean, so it can be null as well as true or false; that is why the parcel
             * code uses writeValue and readValue instead of a byte.
             */
            private Boolean admin;
            private String roleNames;

            /**
             * admin prints without quotes, so an unset value shows as null.
             */
            @Override
            public String toString() {
                return "CreateByBean{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", mobile='" + mobile + '\'' +
                        ", ishaveseal='" + ishaveseal + '\'' +
                        ", admin=" + admin +
                        ", roleNames='" + roleNames + '\'' +
                        '}';
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getIshaveseal() {
                return ishaveseal;
            }

            public void setIshaveseal(String ishaveseal) {
                this.ishaveseal = ishaveseal;
            }

            public Boolean getAdmin() {
                return admin;
            }

            public void setAdmin(Boolean admin) {
                this.admin = admin;
            }

            public String getRoleNames() {
                return roleNames;
            }

            public void setRoleNames(String roleNames) {
                this.roleNames = roleNames;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.mobile);
                dest.writeString(this.ishaveseal);
                // writeValue writes a type tag before the value, which lets readValue return null,
                // true or false as written.
                dest.writeValue(this.admin);
                dest.writeString(this.roleNames);
            }

            /**
             * Refills this instance in the same order as writeToParcel; CREATOR uses the
             * constructor below instead.
             */
            public void readFromParcel(Parcel source) {
                this.id = source.readString();
                this.name = source.readString();
                this.mobile = source.readString();
                this.ishaveseal = source.readString();
                // The cast is needed because readValue returns Object.
                this.admin = (Boolean) source.readValue(Boolean.class.getClassLoader());
                this.roleNames = source.readString();
            }

            public CreateByBean() {
            }

            /**
             * Called by CREATOR; it reads the same six values, in the same order, as
             * readFromParcel.
             */
            protected CreateByBean(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
                this.mobile = in.readString();
                this.ishaveseal = in.readString();
                this.admin = (Boolean) in.readValue(Boolean.class.getClassLoader());
                this.roleNames = in.readString();
            }

            public static final Parcelable.Creator<CreateByBean> CREATOR = new Parcelable.Creator<CreateByBean>() {
                @Override
                public CreateByBean createFromParcel(Parcel source) {
                    return new CreateByBean(source);
                }

                @Override
                public CreateByBean[] newArray(int size) {
                    return new CreateByBean[size];
                }
            };
        }

        /**
         * Holds three strings, id, name and master, and parcels them in that order in every write
         * and read path.
         */
        public static class InitiatorOfficeBean implements Parcelable {

            private String id;
            private String name;
            private String master;

            @Override
            public String toString() {
                return "InitiatorOfficeBean{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", master='" + master + '\'' +
                        '}';
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMaster() {
                return master;
            }

            public void setMaster(String master) {
                this.master = master;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Write order id, name, master; both the constructor and readFromParcel read in this
             * order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.master);
            }

            public void readFromParcel(Parcel source) {
                this.id = source.readString();
                this.name = source.readString();
                this.master = source.readString();
            }

            public InitiatorOfficeBean() {
            }

            protected InitiatorOfficeBean(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
                this.master = in.readString();
            }

            public static final Parcelable.Creator<InitiatorOfficeBean> CREATOR = new Parcelable.Creator<InitiatorOfficeBean>() {
                @Override
                public InitiatorOfficeBean createFromParcel(Parcel source) {
                    return new InitiatorOfficeBean(source);
                }

                @Override
                public InitiatorOfficeBean[] newArray(int size) {
                    return new InitiatorOfficeBean[size];
                }
            };
        }

        /**
         * Holds ten string fields for one entry of the contract's office user list. Its parcel
         * order differs from its declaration order: whether, solve, affirm, isPay, flag,
         * controversy, name, phnoe, officecode, officename.
         */
        public static class ContractOfficeUserListBean implements Parcelable {

            private String whether;
            private String affirm;
            private String isPay;
            private String flag;
            private String solve;
            private String controversy;
            private String name;
            private String phnoe;
            private String officename;
            private String officecode;

            @Override
            public String toString() {
                return "ContractOfficeUserListBean{" +
                        "whether='" + whether + '\'' +
                        ", affirm='" + affirm + '\'' +
                        ", isPay='" + isPay + '\'' +
                        ", flag='" + flag + '\'' +
                        ", solve='" + solve + '\'' +
                        ", controversy='" + controversy + '\'' +
                        ", name='" + name + '\'' +
                        ", phnoe='" + phnoe + '\'' +
                        ", officename='" + officename + '\'' +
                        ", officecode='" + officecode + '\'' +
                        '}';
            }


            public String getSolve() {
                return solve;
            }

            public void setSolve(String solve) {
                this.solve = solve;
            }


            public String getOfficename() {
                return officename;
            }

            public void setOfficename(String officename) {
                this.officename = officename;
            }

            public String getOfficecode() {
                return officecode;
            }

            public void setOfficecode(String officecode) {
                this.officecode = officecode;
            }

            public String getWhether() {
                return whether;
            }

            public void setWhether(String whether) {
                this.whether = whether;
            }

            public String getAffirm() {
                return affirm;
            }

            public void setAffirm(String affirm) {
                this.affirm = affirm;
            }


            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }


            public String getControversy() {
                return controversy;
            }

            public void setControversy(String controversy) {
                this.controversy = controversy;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhnoe() {
                return phnoe;
            }

            public void setPhnoe(String phnoe) {
                this.phnoe = phnoe;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * solve is written second and officecode before officename; the read paths follow the
             * same order, so any change must be made in all three methods.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.whether);
                dest.writeString(this.solve);
                dest.writeString(this.affirm);
                dest.writeString(this.isPay);
                dest.writeString(this.flag);
                dest.writeString(this.controversy);
                dest.writeString(this.name);
                dest.writeString(this.phnoe);
                dest.writeString(this.officecode);
                dest.writeString(this.officename);
            }

            /**
             * Reads in the write order shown above, overwriting all ten fields of this instance.
             */
            public void readFromParcel(Parcel source) {
                this.whether = source.readString();
                this.solve = source.readString();
                this.affirm = source.readString();
                this.isPay = source.readString();
                this.flag = source.readString();
                this.controversy = source.readString();
                this.name = source.readString();
                this.phnoe = source.readString();
                this.officecode = source.readString();
                this.officename = source.readString();
            }

            public ContractOfficeUserListBean() {
            }

            protected ContractOfficeUserListBean(Parcel in) {
                this.whether = in.readString();
                this.solve = in.readString();
                this.affirm = in.readString();
                this.isPay = in.readString();
                this.flag = in.readString();
                this.controversy = in.readString();
                this.name = in.readString();
                this.phnoe = in.readString();
                this.officecode = in.readString();
                this.officename = in.readString();
            }

            /**
             * createTypedArrayList in ContractInfoDataBean uses this field to rebuild each list
             * element.
             */
            public static final Parcelable.Creator<ContractOfficeUserListBean> CREATOR = new Parcelable.Creator<ContractOfficeUserListBean>() {
                @Override
                public ContractOfficeUserListBean createFromParcel(Parcel source) {
                    return new ContractOfficeUserListBean(source);
                }

                @Override
                public ContractOfficeUserListBean[] newArray(int size) {
                    return new ContractOfficeUserListBean[size];
                }
            };

            /**
             * isPay accessors sit after CREATOR, but the field is still parcelled fourth.
             */
            public String getIsPay() {
                return isPay;
            }

            public void setIsPay(String isPay) {
                this.isPay = isPay;
            }
        }
    }
}
