/*
 * Wraps a list of City entries that starts empty rather than null, until setMapList replaces it.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.ArrayList;

public class AreaData {
    ArrayList<City> mapList = new ArrayList<>();

    public ArrayList<City> getMapList() {
        return mapList;
    }

    public void setMapList(ArrayList<City> mapList) {
        this.mapList = mapList;
    }
}
