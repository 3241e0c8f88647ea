/*
 * Gson target for a credit-check application's details, nested under creditCheck; getCreditCheck
 * is null if the reply has no such key.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 信用检查申请详情
 */
public class GetApplyCheckBean {

    private CheckData creditCheck;

    public CheckData getCreditCheck() {
        return creditCheck;
    }

    public static class CheckData {

        private String officeName;
        private String officeCode;
        /**
         * The area arrives as both a name and an id; each is read on its own, and either may be
         * null.
         */
        private String applicationAreasname;
        private String applicationAreasId;
        /**
         * identityCard and businessLicense are plain strings as sent; nothing here checks or
         * converts them.
         */
        private String identityCard;
        private String businessLicense;
        private String isPay;
        private String money;

        public String getOfficeName() {
            return officeName;
        }

        public String getOfficeCode() {
            return officeCode;
        }

        public String getApplicationAreasname() {
            return applicationAreasname;
        }

        public String getApplicationAreasId() {
            return applicationAreasId;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getIsPay() {
            return isPay;
        }

        public String getMoney() {
            return money;
        }
    }
}
