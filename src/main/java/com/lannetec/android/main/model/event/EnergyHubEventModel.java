/*
 * Timed event holding a child grid id, a parent grid id and a hex color string on top of the
 * inherited timing.
 */
package com.lannetec.android.main.model.event;

public class EnergyHubEventModel extends AbstractEventModel {
	// 生成枢纽的格子ID
	private long childGridId;
	/**
	 * Stored as the raw string with no parsing or check.
	 */
	private String hexColor;
	// 连接到的高级枢纽格子ID
	private long parentGridId;

	public long getChildGridId() {
		return childGridId;
	}

	public String getHexColor() {
		return hexColor;
	}

	public long getParentGridId() {
		return parentGridId;
	}

	public void setChildGridId(long childGridId) {
		this.childGridId = childGridId;
	}

	public void setHexColor(String hexColor) {
		this.hexColor = hexColor;
	}

	public void setParentGridId(long parentGridId) {
		this.parentGridId = parentGridId;
	}
}
