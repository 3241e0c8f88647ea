package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

/**
 * Each list entry is the encrypted JSON of one PayRecordBeanData.
 */
public class PayRecordBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    /**
     * type "1" is income, any other an expense; createDate is epoch milliseconds as text.
     */
    public static class PayRecordBeanData {

        private String message;
        private String createDate;
        private String money;
        private String type;

        public String getMessage() {
            return message;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMoney() {
            return money;
        }

        public String getType() {
            return type;
        }
    }
}
