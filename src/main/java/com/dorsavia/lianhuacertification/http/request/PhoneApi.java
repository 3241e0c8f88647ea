/*
 * Final request carrying old phone, new phone and a code as strings to a fixed path; the setters
 * return this for chaining.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class PhoneApi implements IRequestApi {

    private String oldphone;
    private String newphone;
    private String code;

    public PhoneApi setOldphone(String oldphone) {
        this.oldphone = oldphone;
        return this;
    }

    public PhoneApi setNewphone(String newphone) {
        this.newphone = newphone;
        return this;
    }

    /**
     * Stored unchecked, so an empty or null code passes through as is.
     */
    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "my/alterphone";
    }
}
