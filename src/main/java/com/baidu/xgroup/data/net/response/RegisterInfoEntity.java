/*
 * Collects form state: region, chosen province and city positions, school, two names, sex, birth
 * date parts, interests, uid, a school list and a guess flag. Every value is public with a plain
 * getter and setter. Nothing links related fields, so regionid and regionName, or schoolid and
 * schoolName, can disagree if set separately.
 */
package com.baidu.xgroup.data.net.response;

import java.util.List;

public class RegisterInfoEntity {

	public String regionid;
	public String regionName;
	/**
	 * Both indexes default to 0, so an unset instance points at the first entry of whatever list
	 * they index; no bounds check is made here.
	 */
	public int choosedProvinceIndex;
	public int choosedCityIndex;
	public String schoolid;
	public String schoolName;
	public int schoolType;
	public String username;
	public String anonymous;
	/**
	 * Stored as a plain int defaulting to 0, with no constants or range check here.
	 */
	public int sex;
	/**
	 * year, month and day are separate ints defaulting to 0. Nothing checks that they form a real
	 * date or shows whether month counts from 0 or 1.
	 */
	public int year;
	public int month;
	public int day;
	public String interests;
	public String uid;
	public int guess_flag;
	
	/**
	 * setList stores the caller's list itself, so later changes to that list show up here.
	 */
	public List<SchoolEntity> list;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getRegionid() {
		return regionid;
	}

	public void setRegionid(String regionId) {
		this.regionid = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(String schoolId) {
		this.schoolid = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(int schoolType) {
		this.schoolType = schoolType;
	}

	public List<SchoolEntity> getList() {
		return list;
	}

	public void setList(List<SchoolEntity> list) {
		this.list = list;
	}

	public int getGuessFlag() {
		return guess_flag;
	}

	public void setGuessFlag(int guessFlag) {
		this.guess_flag = guessFlag;
	}

	public int getChoosedProvinceIndex() {
		return choosedProvinceIndex;
	}

	public void setChoosedProvinceIndex(int choosedProvinceIndex) {
		this.choosedProvinceIndex = choosedProvinceIndex;
	}

	public int getChoosedCityIndex() {
		return choosedCityIndex;
	}

	public void setChoosedCityIndex(int choosedCityIndex) {
		this.choosedCityIndex = choosedCityIndex;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

}
