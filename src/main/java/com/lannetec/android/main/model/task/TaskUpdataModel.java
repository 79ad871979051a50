package com.lannetec.android.main.model.task;

/**
 * Progress update of one task (6044): the task id with its new count, total and status.
 */
public class TaskUpdataModel {

	private String id;

	private int curNum;

	private int total;

	// 完成状态
	private int status;

	public int getCurNum() {
		return curNum;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public int getTotal() {
		return total;
	}

	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
