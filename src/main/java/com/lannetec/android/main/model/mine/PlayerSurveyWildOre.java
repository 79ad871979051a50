/*
 * Holds a string id, a colour kept as text and a production cap; setters store each value
 * unchanged, and until they run the strings are null and the int is 0.
 */
package com.lannetec.android.main.model.mine;

public class PlayerSurveyWildOre {

	private String id;
	private String hexColor;
	private int maxProduceCrystalNum;

	public String getHexColor() {
		return hexColor;
	}

	public String getId() {
		return id;
	}

	public int getMaxProduceCrystalNum() {
		return maxProduceCrystalNum;
	}

	public void setHexColor(String hexColor) {
		this.hexColor = hexColor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaxProduceCrystalNum(int maxProduceCrystalNum) {
		this.maxProduceCrystalNum = maxProduceCrystalNum;
	}
	
}
