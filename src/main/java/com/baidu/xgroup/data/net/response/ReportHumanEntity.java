package com.baidu.xgroup.data.net.response;

/**
 * Each value is kept next to a separate _format string. The setters do not keep the pair in step.
 */
public class ReportHumanEntity {
	public String gender;
	public String gender_format;
	/**
	 * Defaults to 0 until set. Nothing here checks the range.
	 */
	public int age;
	public String age_format;

	/**
	 * @param gender
	 *            设置性别
	 * */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @return 性别
	 * */
	public String getGender() {
		return gender;
	}

	/**
	 * @param genderFormat
	 *            设置性别格式化
	 * */
	public void setGenderFormat(String genderFormat) {
		gender_format = genderFormat;
	}

	/**
	 * @return 性别格式化
	 * */
	public String getGenderFormat() {
		return gender_format;
	}

	/**
	 * @param age
	 *            设置年龄
	 * */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * @return 年龄
	 * */
	public int getAge() {
		return age;
	}

	/**
	 * @param ageFormat
	 *            设置年龄格式化
	 * */
	public void setAgeFormat(String ageFormat) {
		age_format = ageFormat;
	}

	/**
	 * @return 年龄格式化
	 * */
	public String getAgeFormat() {
		return age_format;
	}
}
