/*
 * Sends one search string to a fixed path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class SearchCityApi implements IRequestApi {


    private String searchname;

    /**
     * The setter name differs from the field it writes, which stays searchname.
     */
    public SearchCityApi setSearchName(String name) {
        this.searchname = name;
        return this;
    }

    @Override
    public String getApi() {
        return "sys/areays/getfourBysearch";
    }
}
