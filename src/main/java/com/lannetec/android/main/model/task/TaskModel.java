/*
 * Data holder for one task whose setters have side effects: setId stamps taskTime with the current
 * clock and setAwardDes rebuilds the award list by splitting on "@". Calling setTaskTime after
 * setId keeps the given time, while the reverse order overwrites it with the clock.
 */
package com.lannetec.android.main.model.task;

import java.util.Arrays;
import java.util.List;

public class TaskModel implements Comparable {

	public final static int TASK_COMPELETE = 2;

	private String id;

	private int curNum;

	private int total;

	// 完成状态
	private int status;

	// 描述
	private String description;

	// 奖励描述
	private String awardDes;

	// 名称
	private String title;

	private long taskTime;

	// 奖励详情
	private List<String> awardDesList;

	/**
	 * Example: "gold@gem@" gives ["gold", "gem"] because split drops trailing empty strings; the
	 * result is fixed-size, and a null awardDes throws NullPointerException here.
	 */
	private void transform() {
		awardDesList = Arrays.asList(getAwardDes().split("@"));
	}

	@Override
	public int compareTo(Object another) {
		TaskModel t = (TaskModel) another;
		// Each taskTime is cast to int before subtracting; a negative result places this task
		// first.
		return (int) this.taskTime - (int) t.taskTime;
	}

	public String getAwardDes() {
		return awardDes;
	}

	public List<String> getAwardDesList() {
		return awardDesList;
	}

	public int getCurNum() {
		return curNum;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public long getTaskTime() {
		return taskTime;
	}

	public String getTitle() {
		return title;
	}

	public int getTotal() {
		return total;
	}

	public void setAwardDes(String awardDes) {
		this.awardDes = awardDes;
		transform();
	}

	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
		setTaskTime(System.currentTimeMillis());
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTaskTime(long taskTime) {
		this.taskTime = taskTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
