package com.baidu.xgroup.data.net.response;

/**
 * One school point of a map query answer (data_type "school").
 */
public class MapSchoolInfoEntity {

    public double lat;                 // 纬度
    public double lon;                 // 经度
    public String school_name;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getSchoolName() {
        return school_name;
    }
}
