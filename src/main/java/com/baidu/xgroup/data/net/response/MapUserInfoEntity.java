/*
 * Holds one user returned by a map query: position, identity, school, age and what the user shares
 * with the current user. Almost every setter stores its value as given; only setGrayDesc copies
 * its input into a new list. Score and gender are Strings, not numbers or codes, so a caller that
 * needs a numeric score must parse it. A MatchMarkerEntity can point to one of these as its user
 * payload.
 */
package com.baidu.xgroup.data.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图查询返回的用户信息
 */

public class MapUserInfoEntity {

    /**
     * Plain doubles that stay 0.0 until set.
     */
    public double lat;                 // 纬度
    public double lon;                 // 经度
    public String uid;                 // 用户uid
    public String name;                // 用户名
    public int is_identify;            // 认证标志
    /**
     * Kept as text, so sorting or comparing by score needs parsing first.
     */
    public String score;               // 与当前用户的相识度
    /**
     * Compared against GENDER_MALE or GENDER_FEMALE; any other string is also accepted.
     */
    public String gender;              // 性别
    public String anonymous;
    public String school;              // 学校
    public String school_id;           // 学校id
    /**
     * Stored as any int; nothing checks its range.
     */
    public int age;                    // 年龄
    public String constellation;       // 星座
    public int common_hometown_index;  // 共同家乡索引
    public String common_hometown;     // 共同家乡
    public String common_interest;     // 共同兴趣
    /**
     * Stays null until setGrayDesc runs.
     */
    public List<String> gray_desc;     // 灰度标签

    /**
     * Codes for is_identify; setIsIdentify stores any int as given.
     */
    public final static int IDENTIFY_FALG_HAS_MEDAL = 1;
    public final static int IDENTIFY_FALG_NO_MEDAL = 0;
    public final static String GENDER_MALE = "男";
    public final static String GENDER_FEMALE = "女";

    public MapUserInfoEntity() {

    }

    /**
     * 纬度
     *
     * @return
     */
    public double getLat() {
        return lat;
    }

    /**
     * 经度
     *
     * @return
     */
    public double getLon() {
        return lon;
    }

    /**
     * 用户UID
     *
     * @return
     */
    public String getUid() {
        return uid;
    }

    /**
     * 用户名
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 用户认证标志
     *
     * @return
     */
    public int getIsIdentify() {
        return is_identify;
    }

    /**
     * 与当前用户的相识度
     *
     * @return
     */
    public String getScore() {
        return score;
    }

    /**
     * 用户性别
     *
     * @return
     */
    public String getGender() {
        return gender;
    }

    public String getAnonymous() {
        return anonymous;
    }

    /**
     * 学校
     *
     * @return
     */
    public String getSchool() {
        return school;
    }

    /**
     * 学校id
     *
     * @return
     */
    public String getSchoolId() {
        return school_id;
    }

    /**
     * 用户年龄
     *
     * @return
     */
    public int getAge() {
        return age;
    }

    /**
     * 用户星座
     *
     * @return
     */
    public String getConstellation() {
        return constellation;
    }

    /**
     * 与当前用户的共同家乡标签
     *
     * @return
     */
    public int getCommonHometownIndex() {
        return common_hometown_index;
    }

    /**
     * 与当前用户的共同家乡
     *
     * @return
     */
    public String getCommonHometown() {
        return common_hometown;
    }

    /**
     * 与当前用户的共同兴趣
     *
     * @return
     */
    public String getCommonInterest() {
        return common_interest;
    }

    /**
     * 用户灰度标签
     *
     * @return
     */
    public List<String> getGrayDesc() {
        // Returns the field itself, so edits by the caller change this entity.
        return gray_desc;
    }

    /**
     * 设置纬度
     *
     * @param lat
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * 设置经度
     *
     * @param lon
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * 设置用户UID
     *
     * @param uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 设置用户名
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置用户认证标志
     *
     * @param isIdentify
     */
    public void setIsIdentify(int isIdentify) {
        this.is_identify = isIdentify;
    }

    /**
     * 设置与当前用户的相识度
     *
     * @param score
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * 设置用户性别
     *
     * @param gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Stores the given String directly; no value is checked.
     */
    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * 设置学校
     *
     * @param school
     */
    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * 设置学校id
     *
     * @param schoolId
     */
    public void setSchoolId(String schoolId) {
        this.school_id = schoolId;
    }

    /**
     * 设置用户年龄
     *
     * @param age
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 设置用户星座
     *
     * @param constellation
     */
    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * 设置与当前用户的共同家乡标签
     *
     * @param commonHometownIndex
     */
    public void setCommonHometownIndex(int commonHometownIndex) {
        this.common_hometown_index = commonHometownIndex;
    }

    /**
     * 设置与当前用户的共同家乡
     *
     * @param commonHometown
     */
    public void setCommonHometown(String commonHometown) {
        this.common_hometown = commonHometown;
    }

    /**
     * 设置与当前用户的共同兴趣
     *
     * @param commonInterest
     */
    public void setCommonInterest(String commonInterest) {
        this.common_interest = commonInterest;
    }

    /**
     * 设置用户灰度标签
     *
     * @param items
     */
    public void setGrayDesc(List<String> items) {
        // Builds a new list, so a null argument gives an empty list and later edits to the
        // argument do not reach this entity.
        this.gray_desc = new ArrayList<String>();
        if (items != null) {
            this.gray_desc.addAll(items);
        }
    }

}
