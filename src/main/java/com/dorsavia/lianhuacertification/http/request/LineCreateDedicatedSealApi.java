/*
 * Request to set/creatRoundSealDedicated; a single setter assigns number, sealName and midText
 * together, so all three are supplied in one call.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class LineCreateDedicatedSealApi implements IRequestApi {

    private String number ,sealName , midText;

    public LineCreateDedicatedSealApi setSeal(String number ,String sealName, String midText) {
        this.number = number;
        this.sealName  = sealName;
        this.midText = midText;
        return this;
    }

    @Override
    public String getApi() {
        return "set/creatRoundSealDedicated";
    }
}
