/*
 * Plain data holder describing one synthesizable prop by model id, quality, name, icons text, a
 * list of required SyntheticMaterialsModel entries and an integer equation value, with getters and
 * setters that do no validation.
 */
package com.lannetec.android.main.model.synthesisFactory;

import java.util.List;

public class SyntheticPropModel {
	private String cpModelId;
	private int quality;
	private String name;
	private String icons;
	/**
	 * Stored as the caller's list reference, so later changes to that list show through
	 * getMaterials.
	 */
	private List<SyntheticMaterialsModel> materials;
	private int equation;

	public String getCpModelId() {
		return cpModelId;
	}

	public int getEquation() {
		return equation;
	}

	public String getIcons() {
		return icons;
	}

	public List<SyntheticMaterialsModel> getMaterials() {
		return materials;
	}

	public String getName() {
		return name;
	}

	public int getQuality() {
		return quality;
	}

	public void setCpModelId(String cpModelId) {
		this.cpModelId = cpModelId;
	}

	public void setEquation(int equation) {
		this.equation = equation;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public void setMaterials(List<SyntheticMaterialsModel> materials) {
		this.materials = materials;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

}
