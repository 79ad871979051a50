/*
 * Carries a TaskModel together with an integer type code, both set by the constructor and
 * changeable later through setters.
 */
package com.lannetec.android.main.model.task;

public class TaskShowEvent {

	private TaskModel task;

	private int type;

	public TaskShowEvent(int type, TaskModel task) {
		this.type = type;
		this.task = task;
	}

	public TaskModel getTask() {
		return task;
	}

	public int getType() {
		return type;
	}

	public void setTask(TaskModel task) {
		this.task = task;
	}

	public void setType(int type) {
		this.type = type;
	}

}
