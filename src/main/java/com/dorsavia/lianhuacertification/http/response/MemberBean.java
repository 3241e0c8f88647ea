package com.dorsavia.lianhuacertification.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Each list entry is the encrypted JSON of one MemberDataBean.
 */
public class MemberBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    /**
     * One company member, passed between screens as a Serializable extra. ishaveseal "1" means
     * the member holds a seal authorisation, "0" not.
     */
    public static class MemberDataBean implements Serializable {

        private String id;
        private String name;
        private String mobile;
        private String photo;
        private String ishaveseal;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIshaveseal() {
            return ishaveseal;
        }

        public void setIshaveseal(String ishaveseal) {
            this.ishaveseal = ishaveseal;
        }
    }
}
