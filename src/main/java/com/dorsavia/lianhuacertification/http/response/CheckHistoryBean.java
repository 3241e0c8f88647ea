/*
 * Holds a list of check-history entries, each a static nested class whose fields are all strings
 * with matching getters and setters. No method converts or checks a value, so dates, state codes
 * and file references come back exactly as they were set. The list field stays null until
 * setCreditChecks runs, so callers must null-check getCreditChecks before iterating.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

public class CheckHistoryBean {


    /**
     * Null until set; the setter keeps the passed list reference rather than building a new list.
     */
    private List<CheckHistoryDataBean> creditChecks;

    public List<CheckHistoryDataBean> getCreditChecks() {
        return creditChecks;
    }

    public void setCreditChecks(List<CheckHistoryDataBean> creditChecks) {
        this.creditChecks = creditChecks;
    }

    /**
     * Static, so entries can be created without an outer instance; its fields have package access,
     * so classes in this package can read them without the accessors.
     */
    public static class CheckHistoryDataBean {
        String applicationAreasname;
        String backCause;
        String backFile;
        String backFilePDF;
        String createDate;
        String id;
        /**
         * inspectState and inspectStatecode are separate fields, and setting one never updates the
         * other.
         */
        String inspectState;
        String inspectStatecode;
        /**
         * Two fields declared on one line; both start null like the rest.
         */
        String officeCode,officeName;

        /**
         * backFilePDF is kept apart from backFile, and neither setter changes the other field.
         */
        public String getBackFilePDF() {
            return backFilePDF;
        }

        public void setBackFilePDF(String backFilePDF) {
            this.backFilePDF = backFilePDF;
        }

        public String getBackCause() {
            return backCause;
        }

        public void setBackCause(String backCause) {
            this.backCause = backCause;
        }

        public String getInspectStatecode() {
            return inspectStatecode;
        }

        public void setInspectStatecode(String inspectStatecode) {
            this.inspectStatecode = inspectStatecode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public String getOfficeCode() {
            return officeCode;
        }

        public void setOfficeCode(String officeCode) {
            this.officeCode = officeCode;
        }

        public String getInspectState() {
            return inspectState;
        }

        public void setInspectState(String inspectState) {
            this.inspectState = inspectState;
        }

        public String getBackFile() {
            return backFile;
        }

        public void setBackFile(String backFile) {
            this.backFile = backFile;
        }

        public String getApplicationAreasname() {
            return applicationAreasname;
        }

        public void setApplicationAreasname(String applicationAreasname) {
            this.applicationAreasname = applicationAreasname;
        }
    }
}
