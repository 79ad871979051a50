/*
 * Pairs a grid id with a language string through plain accessors with no checks.
 */
package com.lannetec.android.main.model;

public class BuildingLanguageItemModel {
	private long gridId;
	private String language;
	public long getGridId() {
		return gridId;
	}
	public String getLanguage() {
		return language;
	}
	public void setGridId(long gridId) {
		this.gridId = gridId;
	}
	public void setLanguage(String language) {
		this.language = language;
	}

}
