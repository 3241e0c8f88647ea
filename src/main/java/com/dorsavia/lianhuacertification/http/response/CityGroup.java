package com.dorsavia.lianhuacertification.http.response;

import java.util.List;

/**
 * A letter title with its cities.
 */
public class CityGroup {

    private String title;
    private List<City> citys;

    public String getTitle() {
        return title;
    }

    public List<City> getCitys() {
        return citys;
    }
}
