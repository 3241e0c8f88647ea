/*
 * Request to set/creatRoundSeal whose number and sealName are assigned together by one setter that
 * returns this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class LineCreateSealApi implements IRequestApi {

    private String number;
    private String sealName;

    public LineCreateSealApi setSeal(String number, String sealName) {
        this.number = number;
        this.sealName = sealName;
        return this;
    }

    @Override
    public String getApi() {
        return "set/creatRoundSeal";
    }
}
