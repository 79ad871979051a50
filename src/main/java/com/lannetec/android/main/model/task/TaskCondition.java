/*
 * Data holder for one task condition, pairing an id and title with a current count, a total and a
 * condition type code; setters store values unchecked.
 */
package com.lannetec.android.main.model.task;

public class TaskCondition {

	private String Id;
	private String Title;
	private int Total;
	/**
	 * Not clamped against Total, so it can exceed it or go negative.
	 */
	private int CurNum;
	private int ConType;

	public int getConType() {
		return ConType;
	}

	public int getCurNum() {
		return CurNum;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public int getTotal() {
		return Total;
	}

	public void setConType(int conType) {
		ConType = conType;
	}

	public void setCurNum(int curNum) {
		CurNum = curNum;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setTotal(int total) {
		Total = total;
	}

}
