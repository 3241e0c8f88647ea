/*
 * Gson target for the user reply: user is one encrypted string that has to be decrypted and parsed
 * into UserBean, which nests the current company as CompanyBean.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * user is the encrypted JSON of UserBean.
 */
public class UserInfoBean {

    private String user;

    public String getUser() {
        return user;
    }

    /**
     * isrealname "1" verified; company is the current company, null when there is none.
     */
    public static class UserBean {

        /**
         * All user fields are strings as sent; flags such as isrealname and legalFlag stay text,
         * so a test must compare them with strings such as "1", not numbers.
         */
        private String id;
        private String realname;
        private String name;
        private String idnum;
        private String mobile;
        private String isrealname;
        private String photo;
        private String legalFlag;
        /**
         * Nested object parsed in the same pass; callers must check for null before reading
         * company fields.
         */
        private CompanyBean company;

        public String getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public String getName() {
            return name;
        }

        public String getIdnum() {
            return idnum;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIsrealname() {
            return isrealname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLegalFlag() {
            return legalFlag;
        }

        public CompanyBean getCompany() {
            return company;
        }

        /**
         * master is the company's credit code.
         */
        public static class CompanyBean {

            /**
             * Company fields are plain strings; a missing key in the nested object leaves just
             * that field null.
             */
            private String id;
            private String name;
            private String master;
            private String legalPerson;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMaster() {
                return master;
            }

            public String getLegalPerson() {
                return legalPerson;
            }
        }
    }
}
