/*
 * Immutable value holding a city name and an area code; LocationUtil builds it and posts it as an
 * event.
 */
package com.dorsavia.lianhuacertification.util;

/**
 * desc   : 定位结果（城市名和区域编码），定位成功后通过 EventBus 发出
 */
public class Location {

    /** 城市名 */
    private final String city;
    /** 区域编码 */
    private final String adCode;

    public Location(String city, String adCode) {
        this.city = city;
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
