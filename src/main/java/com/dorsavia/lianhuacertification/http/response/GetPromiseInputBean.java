package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

/**
 * template is the encrypted JSON of GetPromiseInputDataBean.
 */
public class GetPromiseInputBean {

    private String template;

    public String getTemplate() {
        return template;
    }

    public static class GetPromiseInputDataBean {

        private List<AfterTheSplitBean> afterTheSplit;

        public List<AfterTheSplitBean> getAfterTheSplit() {
            return afterTheSplit;
        }

        /**
         * One input row: key is the label, type "input" or "date", value the field name sent back.
         */
        public static class AfterTheSplitBean {

            private String key;
            private String type;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
