/*
 * Wraps a list of BuildingLanguageItemModel entries; the getter returns the stored list itself, so
 * changes made through it reach this model.
 */
package com.lannetec.android.main.model;

import java.util.List;

public class BuildingLanguageModel {
	private List<BuildingLanguageItemModel> buildingLanguageList;

	public List<BuildingLanguageItemModel> getBuildingLanguageList() {
		return buildingLanguageList;
	}

	public void setBuildingLanguageList(List<BuildingLanguageItemModel> buildingLanguageList) {
		this.buildingLanguageList = buildingLanguageList;
	}

}
