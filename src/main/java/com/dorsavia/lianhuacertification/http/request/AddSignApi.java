/*
 * Request for the a/sys/office/officialSeal/teesa endpoint that carries three strings. Unlike most
 * request classes here, its setters return void, so calls to them cannot be chained.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public final class AddSignApi implements IRequestApi {

    /**
     * All three fields stay null until their setters run, and nothing checks their contents.
     */
    private String input;
    private String qmdizhi;
    private String gazhandizi;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getQmdizhi() {
        return qmdizhi;
    }

    public void setQmdizhi(String qmdizhi) {
        this.qmdizhi = qmdizhi;
    }

    public String getGazhandizi() {
        return gazhandizi;
    }

    public void setGazhandizi(String gazhandizi) {
        this.gazhandizi = gazhandizi;
    }

    @Override
    public String getApi() {
        return "a/sys/office/officialSeal/teesa";
    }
}
