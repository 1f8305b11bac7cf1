/*
 * Holds one map marker as a type code plus four payload fields, one for each kind of place or
 * user. The marker type code tells which payload a caller should read. Nothing here keeps the code
 * and the payloads in step: any number of payloads may be set, and the code can name a payload
 * that is null. The four type codes, 1 to 4, match the user, school, city and province lists that
 * MapSimilarUserDataEntity carries.
 */
package com.baidu.xgroup.data.net.response;

/**
 * 地图marker的实体
 */

public class MatchMarkerEntity {

    /**
     * Marker type codes for marketType; setMarketType does not check that a value is one of these.
     */
    public static final int MAP_MARKER_TYPE_USER = 1;
    public static final int MAP_MARKER_TYPE_SCHOOL = 2;
    public static final int MAP_MARKER_TYPE_CITY = 3;
    public static final int MAP_MARKER_TYPE_PROVINCE = 4;

    /**
     * Starts at 0, which matches none of the four codes until it is set.
     */
    public int marketType;
    public MapUserInfoEntity userInfoEntity;
    public MapSchoolInfoEntity schoolInfoEntity;
    public MapCityInfoEntity cityInfoEntity;
    public MapProvinceInfoEntity provinceInfoEntity;

    public MatchMarkerEntity() {

    }

    /**
     * 地图marker的类型
     *
     * @return
     */
    public int getMarketType() {
        return marketType;
    }

    /**
     * 地图marker是用户对象的type
     *
     * @return
     */
    public MapUserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    /**
     * 地图marker是学校对象的type
     *
     * @return
     */
    public MapSchoolInfoEntity getSchoolInfoEntity() {
        return schoolInfoEntity;
    }

    /**
     * 地图marker是城市对象的type
     *
     * @return
     */
    public MapCityInfoEntity getCityInfoEntity() {
        return cityInfoEntity;
    }

    /**
     * 地图marker是省对象的type
     *
     * @return
     */
    public MapProvinceInfoEntity getProvinceInfoEntity() {
        return provinceInfoEntity;
    }

    /**
     * 设置地图marker的类型
     *
     * @param marketType
     */
    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    /**
     * 设置地图marker是用户对象的type
     *
     * @param userInfoEntity
     */
    public void setUserInfoEntity(MapUserInfoEntity userInfoEntity) {
        // Setting a payload does not change marketType or clear the other payloads.
        this.userInfoEntity = userInfoEntity;
    }

    /**
     * 设置地图marker是学校对象的type
     *
     * @param schoolInfoEntity
     */
    public void setSchoolInfoEntity(MapSchoolInfoEntity schoolInfoEntity) {
        this.schoolInfoEntity = schoolInfoEntity;
    }

    /**
     * 设置地图marker是城市对象的type
     *
     * @param cityInfoEntity
     */
    public void setCityInfoEntity(MapCityInfoEntity cityInfoEntity) {
        this.cityInfoEntity = cityInfoEntity;
    }

    /**
     * 设置地图marker是省对象的type
     *
     * @param provinceInfoEntity
     */
    public void setProvinceInfoEntity(MapProvinceInfoEntity provinceInfoEntity) {
        this.provinceInfoEntity = provinceInfoEntity;
    }
}
