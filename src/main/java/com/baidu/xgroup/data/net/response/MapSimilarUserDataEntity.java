/*
 * Holds one map query result whose data_type string names which kind of list it carries: users,
 * schools, cities or provinces. Each list is a separate field, and the four setters copy into a
 * new ArrayList, so a null argument gives an empty list. A getter for a list that was never set
 * returns null.
 */
package com.baidu.xgroup.data.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图同校、同乡、同兴趣返回数据的实体
 */

public class MapSimilarUserDataEntity {

    public String data_type;
    public List<MapUserInfoEntity> user_list;
    public List<MapSchoolInfoEntity> school_list;
    public List<MapCityInfoEntity> city_list;
    public List<MapProvinceInfoEntity> prov_list;

    /**
     * Values meant for data_type; the field is a plain String and nothing here compares it against
     * them.
     */
    public final static String DATA_TYPE_USER = "user"; /** user */
    public final static String DATA_TYPE_SCHOOL = "school"; /** school */
    public final static String DATA_TYPE_CITY = "city"; /** city */
    public final static String DATA_TYPE_PROV = "prov"; /** prov */

    public MapSimilarUserDataEntity() {

    }

    /**
     * response type
     *
     * @return
     */
    public String getDataType() {
        return data_type;
    }

    /**
     * 同兴趣用户列表
     *
     * @return
     */
    public List<MapUserInfoEntity> getUserList() {
        return user_list;
    }

    /**
     * 同校用户列表
     *
     * @return
     */
    public List<MapSchoolInfoEntity> getSchoolList() {
        return school_list;
    }

    /**
     * 同乡城市列表
     *
     * @return
     */
    public List<MapCityInfoEntity> getCityList() {
        return city_list;
    }

    /**
     * 同乡省份列表
     *
     * @return
     */
    public List<MapProvinceInfoEntity> getProvList() {
        return prov_list;
    }

    /**
     * 设置response type
     *
     * @param dataType
     */
    public void setDataType(String dataType) {
        this.data_type = dataType;
    }

    /**
     * 设置同兴趣用户列表
     *
     * @param items
     */
    public void setUserList(List<MapUserInfoEntity> items) {
        // The new list holds the caller's elements, not copies of them.
        this.user_list = new ArrayList<MapUserInfoEntity>();
        if (items != null) {
            this.user_list.addAll(items);
        }
    }

    /**
     * 设置同校用户列表
     *
     * @param items
     */
    public void setSchooList(List<MapSchoolInfoEntity> items) {
        // Same copy rule as setUserList, for the school list.
        this.school_list = new ArrayList<MapSchoolInfoEntity>();
        if (items != null) {
            this.school_list.addAll(items);
        }
    }

    /**
     * 设置同乡城市列表
     *
     * @param items
     */
    public void setCityList(List<MapCityInfoEntity> items) {
        // Same copy rule, for the city list.
        this.city_list = new ArrayList<MapCityInfoEntity>();
        if (items != null) {
            this.city_list.addAll(items);
        }
    }

    /**
     * 设置同乡省份列表
     *
     * @param items
     */
    public void setProvList(List<MapProvinceInfoEntity> items) {
        // Same copy rule, for the province list.
        this.prov_list = new ArrayList<MapProvinceInfoEntity>();
        if (items != null) {
            this.prov_list.addAll(items);
        }
    }

}
