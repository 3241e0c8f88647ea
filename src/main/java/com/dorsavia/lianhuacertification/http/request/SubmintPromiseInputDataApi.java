/*
 * Submits filled-in template data: a type, a template id, an input string and an end date, all
 * strings, to one fixed path through chained setters.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class SubmintPromiseInputDataApi  implements IRequestApi {

    private String type;
    private String templateid;//模板id
    /**
     * A single string, so any structured input has to be turned into text by the caller before
     * setInputInformations is called.
     */
    private String inputInformations;
    private String  enddate;

    public SubmintPromiseInputDataApi setEnddate(String enddate) {
        this.enddate = enddate;
        return this;
    }

    public SubmintPromiseInputDataApi setInputInformations(String inputInformations) {
        this.inputInformations = inputInformations;
        return this;
    }

    public SubmintPromiseInputDataApi setTemplateid(String templateid) {
        this.templateid = templateid;
        return this;
    }

    public SubmintPromiseInputDataApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "credit/writeTemplate";
    }
}
