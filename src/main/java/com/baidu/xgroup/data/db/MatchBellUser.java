/*
 * Holds one match-bell profile as a plain mutable record: the matched user's uid and display
 * details, the account it belongs to, and a countdown value. MatchBellDao fills it from a
 * BuildChatInfo.MatchBellInfo, stores it, and reads countdown back later. The fields are public as
 * well as having getters and setters, so callers can bypass the accessors.
 */
package com.baidu.xgroup.data.db;

public class MatchBellUser {
    /**
     * This is a nullable Long key, which MatchBellDao sets to the uid parsed as a number before
     * storing.
     */
    public Long id;
    public String uid;
    public String name;
    public String anonymous;
    public String score;
    public String commonStaticInterest;
    public String commonDynamicInterest;
    public String constellation;
    public String school;
    /**
     * age is a number, while ageDesc, score and the other profile details are kept as strings.
     */
    public int age;
    public String ageDesc;
    public String gender;
    public String hometownDesc;
    public String relationDesc;
    /**
     * This is the id of the signed-in account that owns the row; MatchBellDao filters every query
     * on it, so a row saved under one account is not found under another.
     */
    public String accountId;
    /**
     * When written by MatchBellDao.insert this is either 0 or a System.currentTimeMillis() value,
     * and a later insert call with type 1 resets it to 0.
     */
    public long countdown;

    /**
     * Takes every field in declaration order, so the argument positions must stay in step with the
     * field list.
     */
    public MatchBellUser(Long id, String uid, String name, String anonymous, String score, String commonStaticInterest, String commonDynamicInterest, String constellation, String school, int age, String ageDesc, String gender, String hometownDesc, String relationDesc, String accountId, long countdown) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.anonymous = anonymous;
        this.score = score;
        this.commonStaticInterest = commonStaticInterest;
        this.commonDynamicInterest = commonDynamicInterest;
        this.constellation = constellation;
        this.school = school;
        this.age = age;
        this.ageDesc = ageDesc;
        this.gender = gender;
        this.hometownDesc = hometownDesc;
        this.relationDesc = relationDesc;
        this.accountId = accountId;
        this.countdown = countdown;
    }

    /**
     * This empty constructor builds the object field by field, as MatchBellDao.insert does.
     */
    public MatchBellUser() {
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAge() {
        return age;
    }

    public String getAgeDesc() {
        return ageDesc;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public String getCommonDynamicInterest() {
        return commonDynamicInterest;
    }

    public String getCommonStaticInterest() {
        return commonStaticInterest;
    }

    public String getConstellation() {
        return constellation;
    }


    public long getCountdown() {
        return countdown;
    }

    public String getGender() {
        return gender;
    }

    public String getHometownDesc() {
        return hometownDesc;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    public String getSchool() {
        return school;
    }

    public String getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeDesc(String ageDesc) {
        this.ageDesc = ageDesc;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public void setCommonDynamicInterest(String commonDynamicInterest) {
        this.commonDynamicInterest = commonDynamicInterest;
    }

    public void setCommonStaticInterest(String commonStaticInterest) {
        this.commonStaticInterest = commonStaticInterest;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }


    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHometownDesc(String hometownDesc) {
        this.hometownDesc = hometownDesc;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelationDesc(String relationDesc) {
        this.relationDesc = relationDesc;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
