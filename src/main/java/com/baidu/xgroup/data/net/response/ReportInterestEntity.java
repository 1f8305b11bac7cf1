/*
 * Holds an interest keyword and two phrases, each with its own format string. Every value has a
 * camel-case getter and setter over a snake_case public field.
 */
package com.baidu.xgroup.data.net.response;

public class ReportInterestEntity {

	public String interest;
	/**
	 * Each *_format field is stored independently of its plain value; setting interest does not
	 * update interest_format, and the same holds for both phrase pairs.
	 */
	public String interest_format;
	/**
	 * phrase_first and phrase_second are plain strings with no ordering or non-null rule enforced
	 * here.
	 */
	public String phrase_first;
	public String phrase_first_format;
	public String phrase_second;
	public String phrase_second_format;

	/**
	 * @param interest
	 *            设置关键词
	 * */
	public void setInterest(String interest) {
		this.interest = interest;
	}

	/**
	 * @return 关键词
	 * */
	public String getInterest() {
		return interest;
	}

	/**
	 * @param interestFormat
	 *            设置关键词格式化
	 * */
	public void setInterestFormat(String interestFormat) {
		interest_format = interestFormat;
	}

	/**
	 * @return 关键词格式化
	 * */
	public String getInterestFormat() {
		return interest_format;
	}

	/**
	 * @param phraseFirst
	 *            设置第一个词组
	 * */
	public void setPhraseFirst(String phraseFirst) {
		phrase_first = phraseFirst;
	}

	/**
	 * @return 第一个词组
	 * */
	public String getPhraseFirst() {
		return phrase_first;
	}

	/**
	 * @param phraseFirstFormat
	 *            设置第一个词组格式化
	 * */
	public void setPhraseFirstFormat(String phraseFirstFormat) {
		phrase_first_format = phraseFirstFormat;
	}

	/**
	 * @return 第一个词组格式化
	 * */
	public String getPhraseFirstFormat() {
		return phrase_first_format;
	}

	/**
	 * @param phraseSecond
	 *            设置第二个词组
	 * */
	public void setPhraseSecond(String phraseSecond) {
		phrase_second = phraseSecond;
	}

	/**
	 * @return 第二个词组
	 * */
	public String getPhraseSecond() {
		return phrase_second;
	}

	/**
	 * @param phraseSecondFormat
	 *            设置第二个词组格式化
	 * */
	public void setPhraseSecondFormat(String phraseSecondFormat) {
		phrase_second_format = phraseSecondFormat;
	}

	/**
	 * @return 第二个词组格式化
	 * */
	public String getPhraseSecondFormat() {
		return phrase_second_format;
	}
}
