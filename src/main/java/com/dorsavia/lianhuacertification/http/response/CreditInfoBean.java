/*
 * Gson target for the credit reply; its one string has to be decrypted and parsed again into
 * CreditInfoDataBean before the details can be read.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * credit is the encrypted JSON of CreditInfoDataBean.
 */
public class CreditInfoBean {

    private String credit;

    public String getCredit() {
        return credit;
    }

    /**
     * whether "0" not signed, "1" signed; the rest are passed on as text.
     */
    public static class CreditInfoDataBean {

        /**
         * Every field is a String, so Gson takes numbers in the JSON as text too; a missing key
         * leaves null, and width and height must be parsed by whoever needs numbers.
         */
        private String id;
        private String title;
        private String body;
        private String whether;
        private String ispay;
        private String moneynum;
        private String width;
        private String height;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getWhether() {
            return whether;
        }

        public String getIspay() {
            return ispay;
        }

        public String getMoneynum() {
            return moneynum;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
