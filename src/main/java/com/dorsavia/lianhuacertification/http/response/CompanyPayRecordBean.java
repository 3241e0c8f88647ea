/*
 * Holds a list of wallet log entries, each a static nested PayData whose seven fields are all
 * strings exposed through plain getters and setters. Amounts, dates, and fields such as
 * haveInvoice and withdrawalSuccess are kept as text, so any numeric or boolean reading is left to
 * callers. The outer list is null until setOfficeWalletLogs stores one.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

public class CompanyPayRecordBean {

    /**
     * Null until set; the setter keeps the given reference as is.
     */
    private List<PayData> officeWalletLogs;

    public List<PayData> getOfficeWalletLogs() {
        return officeWalletLogs;
    }

    public void setOfficeWalletLogs(List<PayData> officeWalletLogs) {
        this.officeWalletLogs = officeWalletLogs;
    }



    /**
     * Static, so entries exist without an outer CompanyPayRecordBean; none of its accessors parse
     * or check values.
     */
    public static class PayData {

        private String callCondition;

        private String createDate;

        private String id;

        private String haveInvoice;

        /**
         * Kept as a String, so arithmetic needs parsing first; for example, "12.50" has to become
         * a number before it can be summed.
         */
        private String money;

        /**
         * Stored apart from callCondition; neither setter touches the other field.
         */
        private String callConditionDict;

        private String withdrawalSuccess;

        public String getWithdrawalSuccess() {
            return withdrawalSuccess;
        }

        public void setWithdrawalSuccess(String withdrawalSuccess) {
            this.withdrawalSuccess = withdrawalSuccess;
        }

        public String getCallCondition() {
            return callCondition;
        }

        public void setCallCondition(String callCondition) {
            this.callCondition = callCondition;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCallConditionDict() {
            return callConditionDict;
        }

        public void setCallConditionDict(String callConditionDict) {
            this.callConditionDict = callConditionDict;
        }

        public String getHaveInvoice() {
            return haveInvoice;
        }

        public void setHaveInvoice(String haveInvoice) {
            this.haveInvoice = haveInvoice;
        }
    }
}
