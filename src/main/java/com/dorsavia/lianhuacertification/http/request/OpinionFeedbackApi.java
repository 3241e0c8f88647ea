/*
 * Feedback request pairing a text cause with a list of files; the list reference is stored as
 * given, with no check for null or empty.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

public class OpinionFeedbackApi implements IRequestApi {


    private String backcause;
    private List<File> backdata;

    public OpinionFeedbackApi setBackcause(String backcause) {
        this.backcause = backcause;
        return this;
    }

    public OpinionFeedbackApi setBackdata(List<File> backdata) {
        this.backdata = backdata;
        return this;
    }

    @Override
    public String getApi() {
        return "opinionfeedback/feedback";
    }
}
