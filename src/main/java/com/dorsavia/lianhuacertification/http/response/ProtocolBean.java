/*
 * Gson target for the privacy agreement, held one level down under privacy as a title and its
 * content; getPrivacy is null when the key is absent.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 隐私协议
 */
public class ProtocolBean {

    private ProtocolItem privacy;

    public ProtocolItem getPrivacy() {
        return privacy;
    }

    public static class ProtocolItem {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
