/*
 * Holds a list of PromiseData entries in a field named List. The list starts as an empty
 * ArrayList, so getList is non-null unless setList is given null.
 */
package com.dorsavia.lianhuacertification.http.response;

import java.util.ArrayList;

public class PromiseBody {
    ArrayList<PromiseData> List = new ArrayList<>();

    public ArrayList<PromiseData> getList() {
        return List;
    }

    public void setList(ArrayList<PromiseData> list) {
        List = list;
    }
}
