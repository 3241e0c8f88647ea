/*
 * Gson target for the about-us reply, whose fields sit one level down under aboutwe; getAboutwe is
 * null when the reply has no such key, so readers check it before use.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 关于我们
 */
public class AboutUsBean {

    private AboutweBean aboutwe;

    public AboutweBean getAboutwe() {
        return aboutwe;
    }

    public static class AboutweBean {

        private String introductory;
        private String website;
        private String phone;

        public String getIntroductory() {
            return introductory;
        }

        public String getWebsite() {
            return website;
        }

        public String getPhone() {
            return phone;
        }
    }
}
