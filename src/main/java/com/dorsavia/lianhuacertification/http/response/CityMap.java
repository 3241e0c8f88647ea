/*
 * Wraps a list of City entries that starts empty; it has the same shape as AreaData, but the two
 * types share no code.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.ArrayList;

public class CityMap {
    ArrayList<City> mapList=new ArrayList<>();

    public ArrayList<City> getMapList() {
        return mapList;
    }

    public void setMapList(ArrayList<City> mapList) {
        this.mapList = mapList;
    }
}
