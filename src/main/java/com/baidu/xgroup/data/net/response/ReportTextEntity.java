/*
 * Groups a human profile, a list of sentences and a list of interest entries for a report.
 */
package com.baidu.xgroup.data.net.response;

import java.util.ArrayList;
import java.util.List;

public class ReportTextEntity {
	
	public ReportHumanEntity human;
	public List<String> sentence;
	public List<ReportInterestEntity> interest_list;
	
	/**
	 * @param human 设置人群画像
	 * */
	public void setHuman(ReportHumanEntity human){
		this.human = human;
	}
	
	/**
	 * @return 人群画像
	 * */
	public ReportHumanEntity getHuman(){
		return human;
		
	}
	
	/**
	 * @param sentence 设置词组
	 */
	public void setSentence(List<String> sentence){
		// Stores the caller's list itself, so later changes to that list show up here.
		this.sentence = sentence;
	}

	/**
	 * @return 词组
	 * */
	public List<String> getSentence() {
		return sentence;
	}
	
	/**
	 * @param interestList 设置兴趣点
	 */
	public void setInterestList(List<ReportInterestEntity> interestList) {
		// Replaces interest_list with a new ArrayList holding a shallow copy; a null argument
		// gives an empty list rather than null.
		interest_list = new ArrayList<>();
		if(interestList != null){
			interest_list.addAll(interestList);
		}
	}
	
	/**
	 * @return 兴趣点
	 * */
	public List<ReportInterestEntity> getInterestList(){
		return interest_list;
	}
}
