/*
 * Holds a list of OtherService entries that starts as an empty ArrayList, so getMapList is
 * non-null unless setMapList is given null.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.ArrayList;

public class OtherServiceData {

    ArrayList<OtherService> mapList = new ArrayList<>();

    public ArrayList<OtherService> getMapList() {
        return mapList;
    }

    public void setMapList(ArrayList<OtherService> mapList) {
        this.mapList = mapList;
    }
}
