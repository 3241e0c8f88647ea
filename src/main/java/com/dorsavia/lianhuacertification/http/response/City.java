package com.dorsavia.lianhuacertification.http.response;

/**
 * One area entry. loc is set only on the client, for the located-city entry; xname, dname, sname
 * and conuntry are the parts a search result shows.
 */
public class City {

    private String id;
    private String code;
    private String name;
    private boolean loc;
    private String xname;
    private String dname;
    private String sname;
    private String conuntry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLoc() {
        return loc;
    }

    public void setLoc(boolean loc) {
        this.loc = loc;
    }

    public String getXname() {
        return xname;
    }

    public String getDname() {
        return dname;
    }

    public String getSname() {
        return sname;
    }

    public String getConuntry() {
        return conuntry;
    }
}
