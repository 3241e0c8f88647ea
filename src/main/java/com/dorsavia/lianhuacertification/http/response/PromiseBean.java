/*
 * Holds a list of strings in a field named List and nests PromiseDataBean, a record of string
 * fields. Its getCreditFlagName turns a creditFlag key into a display label. Apart from that
 * method, accessors only store and return values.
 */
package com.dorsavia.lianhuacertification.http.response;

import android.text.TextUtils;

import java.util.List;

public class PromiseBean {

    /**
     * The field is named List like the interface; Java keeps type names and variable names apart,
     * so List<String> still resolves to java.util.List.
     */
    private List<String> List;

    public List<String> getList() {
        return List;
    }

    public void setList(List<String> list) {
        List = list;
    }

    /**
     * endDate and creditFlag have no access modifier, so code in this package can reach them
     * directly as well as through their accessors.
     */
    public static class PromiseDataBean {
        String endDate;

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        private String id;
        private String name;
        private String body;
        private String whether;
        private String signtime;
        private String title;
        String creditFlag;

        public String getCreditFlag() {
            return creditFlag;
        }

        /**
         * Lowercases both sides, so matching ignores case, and returns a label for five keys:
         * ServiceIng, creditOver, unsigned, cancellation and default. For example, CREDITOVER
         * becomes creditover, matches the second branch and returns 已履约. An unknown key such as
         * paused falls through and is returned unchanged. creditFlag must be set first, because
         * toLowerCase on null throws NullPointerException.
         */
        public String getCreditFlagName() {
            if (TextUtils.equals(creditFlag.toLowerCase(), "ServiceIng".toLowerCase())) {
                return "履约中";
            } else if (TextUtils.equals(creditFlag.toLowerCase(), "creditOver".toLowerCase())) {
                return "已履约";
            } else if (TextUtils.equals(creditFlag.toLowerCase(), "unsigned".toLowerCase())) {
                return "未签署";
            } else if (TextUtils.equals(creditFlag.toLowerCase(), "cancellation".toLowerCase())) {
                return "已作废";
            } else if (TextUtils.equals(creditFlag.toLowerCase(), "default".toLowerCase())) {
                return "违约";
            }
            return creditFlag;
        }

        public void setCreditFlag(String creditFlag) {
            this.creditFlag = creditFlag;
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

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getWhether() {
            return whether;
        }

        public void setWhether(String whether) {
            this.whether = whether;
        }

        public String getSigntime() {
            return signtime;
        }

        public void setSigntime(String signtime) {
            this.signtime = signtime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
