/*
 * Holds a list of strings and nests MyCompanyInfoDataBean, a company record with credit number,
 * business image, legal person, phone, name, an isAcquiescent string, zhuid and a boolean
 * selection flag. All accessors only store and return values, with no checks or defaults beyond
 * the Java field defaults.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

public class MyCompanyInfoBean {

    /**
     * Null until setList is called, and the caller's list is kept without a copy.
     */
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public static class MyCompanyInfoDataBean {

        private String creditNum;
        private String businessImg;
        private String legalPerson;
        private String legalPersonPhone;
        private String name;

        /**
         * isAcquiescent is a String, not a boolean, so callers compare its text rather than test
         * it as a flag.
         */
        private String isAcquiescent;
        /**
         * A primitive boolean, so it starts false and can never be null. Its accessors are named
         * isSelect and setSelect, which makes the JavaBeans property name select rather than
         * isSelect.
         */
        private boolean isSelect;
        private String zhuid;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getZhuid() {
            return zhuid;
        }

        public void setZhuid(String zhuid) {
            this.zhuid = zhuid;
        }

        public String getCreditNum() {
            return creditNum;
        }

        public void setCreditNum(String creditNum) {
            this.creditNum = creditNum;
        }

        public String getBusinessImg() {
            return businessImg;
        }

        public void setBusinessImg(String businessImg) {
            this.businessImg = businessImg;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(String legalPerson) {
            this.legalPerson = legalPerson;
        }

        public String getLegalPersonPhone() {
            return legalPersonPhone;
        }

        public void setLegalPersonPhone(String legalPersonPhone) {
            this.legalPersonPhone = legalPersonPhone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsAcquiescent() {
            return isAcquiescent;
        }

        public void setIsAcquiescent(String isAcquiescent) {
            this.isAcquiescent = isAcquiescent;
        }
    }
}
