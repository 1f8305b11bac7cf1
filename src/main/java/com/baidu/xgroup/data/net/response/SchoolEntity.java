/*
 * Holds a school id and name plus an isCheck flag, which defaults to false.
 */
package com.baidu.xgroup.data.net.response;

public class SchoolEntity {

	public String school_id;
	public String school_name;
	public boolean isCheck;

	public String getSchoolId() {
		return school_id;
	}

	public void setSchoolId(String schoolId) {
		school_id = schoolId;
	}

	public String getSchoolName() {
		return school_name;
	}

	public void setSchoolName(String schoolName) {
		this.school_name = schoolName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Only stores the flag; nothing here clears isCheck on other SchoolEntity instances.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
