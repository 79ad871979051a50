package com.lannetec.android.main.model.synthesisFactory;

/**
 * One material of a synthesizable prop: the prop model id, its icon and how many are needed.
 */
public class SyntheticMaterialsModel {
	private String modelId;
	private String icons;
	private int num;

	public String getIcons() {
		return icons;
	}

	public String getModelId() {
		return modelId;
	}

	public int getNum() {
		return num;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
