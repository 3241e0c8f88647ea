/*
 * Plain holder for a document's name, description, Base64 content and UUID string. The setters
 * store values as given and check nothing, so each field stays null until it is set. The content
 * is one string, so a large document is held in memory whole.
 */
package com.dorsavia.lianhuacertification.http.model;

public class DocumentInfo {

    private String docuName;
    private String fileDesc;
    private String docBase64;
    private String documentUuid;

    public String getDocuName() {
        return docuName;
    }

    public void setDocuName(String docuName) {
        this.docuName = docuName;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public String getDocBase64() {
        return docBase64;
    }

    public void setDocBase64(String docBase64) {
        this.docBase64 = docBase64;
    }

    public String getDocumentUuid() {
        return documentUuid;
    }

    public void setDocumentUuid(String documentUuid) {
        this.documentUuid = documentUuid;
    }
}
