/*
 * Holds a single boolean legal_flag, which defaults to false until it is set.
 */
package com.baidu.xgroup.data.net.response;

/**
 * 验证姓名返回的数据实体
 */
public class VerificationName {
	public boolean legal_flag;

	public boolean isLegalFlag() {
		return legal_flag;
	}

	public void setLegalFlag(boolean legalFlag) {
		this.legal_flag = legalFlag;
	}
}
