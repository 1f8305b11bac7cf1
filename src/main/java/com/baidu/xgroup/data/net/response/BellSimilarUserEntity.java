/*
 * Serializable profile of a matched user: identity, name, gender text, score, constellation, age
 * as a number and as text, school, hometown, shared interests, a relation description and
 * identify_flag. Every member is a public field with a plain getter/setter pair, and nothing is
 * computed or checked.
 */
package com.baidu.xgroup.data.net.response;

import java.io.Serializable;

public class BellSimilarUserEntity implements Serializable {

    /**
     * Text values to compare against gender, which is stored as a String rather than the int sex
     * used by AppUserInfoEntity.
     */
    public static final String GENDER_MALE = "男";
    public static final String GENDER_FEMALE = "女";

    public String uid;
    public String anonymous;
    public String name;
    public String gender;
    /**
     * The score is kept as text, so it has to be parsed before any arithmetic or numeric ordering.
     */
    public String score;
    public String constellation;
    /**
     * age holds the number and age_desc holds a separate display string; the setters don't keep
     * the two in step.
     */
    public int age;
    public String age_desc;
    public String school;
    public String hometown_desc;
    /**
     * The three interest strings are held independently; common_interest is not derived from the
     * static and dynamic ones.
     */
    public String common_interest;
    public String common_static_interest;
    public String common_dynamic_interest;
    public String relation_desc;
    /** 身份认证标识 */
    public int identify_flag;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAgeDesc() {
        return age_desc;
    }

    public void setAgeDesc(String age_desc) {
        this.age_desc = age_desc;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getHometownDesc() {
        return hometown_desc;
    }

    public void setHometownDesc(String hometown_desc) {
        this.hometown_desc = hometown_desc;
    }

    public String getCommonInterest() {
        return common_interest;
    }

    public void setCommonInterest(String common_interest) {
        this.common_interest = common_interest;
    }

    public String getCommonStaticInterest() {
        return common_static_interest;
    }

    public void setCommonStaticInterest(String common_static_interest) {
        this.common_static_interest = common_static_interest;
    }

    public String getCommonDynamicInterest() {
        return common_dynamic_interest;
    }

    public void setCommonDynamicInterest(String common_dynamic_interest) {
        this.common_dynamic_interest = common_dynamic_interest;
    }

    public String getRelationDesc() {
        return relation_desc;
    }

    public void setRelationDesc(String relation_desc) {
        this.relation_desc = relation_desc;
    }

    public int getIdentifyFlag() {
        return identify_flag;
    }

    public void setIdentifyFlag(int identify_flag) {
        this.identify_flag = identify_flag;
    }
}
