/*
 * Gson target for the department reply; each list string is decrypted and parsed into
 * GetDepartmentDataBean, which holds a name and its templates.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

/**
 * Each list entry is the encrypted JSON of one GetDepartmentDataBean.
 */
public class GetDepartmentBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public static class GetDepartmentDataBean {

        private String name;
        /**
         * templates is null, not empty, when the key is missing, so loops over it need a null
         * check.
         */
        private List<TemplatesBean> templates;

        public String getName() {
            return name;
        }

        public List<TemplatesBean> getTemplates() {
            return templates;
        }

        /**
         * A template entry; all three fields are kept as the server's strings.
         */
        public static class TemplatesBean {

            private String templateid;
            private String templatetitle;
            private String templateurl;

            public String getTemplateid() {
                return templateid;
            }

            public String getTemplatetitle() {
                return templatetitle;
            }

            public String getTemplateurl() {
                return templateurl;
            }
        }
    }
}
