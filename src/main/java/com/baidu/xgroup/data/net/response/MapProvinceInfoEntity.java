package com.baidu.xgroup.data.net.response;

/**
 * One province point of a map query answer (data_type "prov").
 */
public class MapProvinceInfoEntity {

    public double lat;                 // 纬度
    public double lon;                 // 经度
    public String prov;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getProv() {
        return prov;
    }
}
