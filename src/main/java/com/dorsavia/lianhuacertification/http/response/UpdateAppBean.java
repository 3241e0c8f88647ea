/*
 * Gson target for the version check, nested under version; getVersion is null without that key.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 版本更新
 */
public class UpdateAppBean {

    private VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public static class VersionBean {

        /**
         * versionCode is a primitive int, so a reply without it leaves 0.
         */
        private int versionCode;
        private String versionName;
        private String content;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
