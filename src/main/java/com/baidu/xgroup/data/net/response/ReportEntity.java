/*
 * Pairs report text (ReportTextEntity) with user info (AppUserInfoEntity). The accessors store and
 * return the references as given.
 */
package com.baidu.xgroup.data.net.response;

public class ReportEntity {
	public ReportTextEntity text;
	public AppUserInfoEntity user_info;

	/**
	 * @param text
	 *            设置分析文案
	 * */
	public void setText(ReportTextEntity text) {
		this.text = text;
	}

	/**
	 * @return 分析文案
	 * */
	public ReportTextEntity getText() {
		return text;
	}

	/**
	 * @param userInfo
	 *            设置分析人物信息
	 * */
	public void setUserInfo(AppUserInfoEntity userInfo) {
		user_info = userInfo;
	}

	/**
	 * @return 分析人物信息
	 * */
	public AppUserInfoEntity getUserInfo() {
		return user_info;
	}
}
