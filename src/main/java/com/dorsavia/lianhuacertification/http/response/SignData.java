/*
 * Holds one package-private filepath string behind a plain getter and setter.
 */
package com.dorsavia.lianhuacertification.http.response;

public class SignData {
    String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
