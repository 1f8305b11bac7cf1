/*
 * Pairs a list of schools with an int guess_flag.
 */
package com.baidu.xgroup.data.net.response;

import java.util.List;

public class RecommendSchoolEntity {

	public int guess_flag;
	public List<SchoolEntity> schools;
	
	/**
	 * Returns the raw int despite its boolean-style name; nothing here maps values to true or
	 * false.
	 */
	public int isGuessFlag() {
		return guess_flag;
	}

	public void setGuessFlag(int guessFlag) {
		guess_flag = guessFlag;
	}

	public List<SchoolEntity> getSchools() {
		return schools;
	}
	
	public void setSchools(List<SchoolEntity> schools) {
		this.schools = schools;
	}
}
