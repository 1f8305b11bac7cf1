package com.baidu.xgroup.data.net.response;

/**
 * One city point of a map query answer (data_type "city").
 */
public class MapCityInfoEntity {

    public double lat;                 // 纬度
    public double lon;                 // 经度
    public String city;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCity() {
        return city;
    }
}
