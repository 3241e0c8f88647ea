/*
 * Holds a seal id, office id, user id, start and end dates and a long-term flag, all as strings,
 * for one fixed endpoint path; every setter returns this so they chain.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class SealImpowerPeopleApi implements IRequestApi {


    private String officialSealid;
    private String officeid;
    private String userid;
    /**
     * The dates are unparsed text with no ordering check between start and end.
     */
    private String startdate;
    private String enddate;
    /**
     * The flag is a string, not a boolean, and nothing in this class ties it to whether the dates
     * are set.
     */
    private String islongtime;

    public SealImpowerPeopleApi setUserid(String userid) {
        this.userid = userid;
        return this;
    }


    public SealImpowerPeopleApi setOfficialSealid(String officialSealid) {
        this.officialSealid = officialSealid;
        return this;
    }

    public SealImpowerPeopleApi setOfficeid(String officeid) {
        this.officeid = officeid;
        return this;
    }

    public SealImpowerPeopleApi setStartdate(String startdate) {
        this.startdate = startdate;
        return this;
    }
    public SealImpowerPeopleApi setEnddate(String enddate) {
        this.enddate = enddate;
        return this;
    }



    public SealImpowerPeopleApi setIslongtime(String islongtime) {
        this.islongtime = islongtime;
        return this;
    }

    @Override
    public String getApi() {
        return "office/cachetAccredit";
    }
}
