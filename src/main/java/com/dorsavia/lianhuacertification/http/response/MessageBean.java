/*
 * Holds a list of MessageDataBean records, each made of nine String fields: two titles, contract
 * and contractOrCredit, an id, a state, two time values and fileSrc. Every accessor only stores or
 * returns its field, so state and both time values stay raw text.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

public class MessageBean {

    /**
     * Null until setList is called; the setter keeps the caller's list itself rather than a copy.
     */
    private List<MessageDataBean> list;

    public List<MessageDataBean> getList() {
        return list;
    }

    public void setList(List<MessageDataBean> list) {
        this.list = list;
    }

    public static class MessageDataBean {

        private String bigTitle;
        private String contract;
        /**
         * contractOrCredit is kept as a plain String; no value is checked or mapped here.
         */
        private String contractOrCredit;
        private String id;
        private String smallTitle;
        private String state;
        /**
         * time and timestr are held side by side; no code here converts one into the other, so
         * callers read whichever one they need.
         */
        private String time;
        private String fileSrc;
        private String timestr;

        public String getFileSrc() {
            return fileSrc;
        }

        public void setFileSrc(String fileSrc) {
            this.fileSrc = fileSrc;
        }

        public String getTimestr() {
            return timestr;
        }

        public void setTimestr(String timestr) {
            this.timestr = timestr;
        }

        public String getBigTitle() {
            return bigTitle;
        }

        public void setBigTitle(String bigTitle) {
            this.bigTitle = bigTitle;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getContractOrCredit() {
            return contractOrCredit;
        }

        public void setContractOrCredit(String contractOrCredit) {
            this.contractOrCredit = contractOrCredit;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSmallTitle() {
            return smallTitle;
        }

        public void setSmallTitle(String smallTitle) {
            this.smallTitle = smallTitle;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
