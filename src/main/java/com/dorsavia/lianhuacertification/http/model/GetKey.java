package com.dorsavia.lianhuacertification.http.model;

/**
 * Body of the key reply: the AES key the app keeps under "key".
 */
public class GetKey {

    private String key;

    public String getKey() {
        return key;
    }
}
