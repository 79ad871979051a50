/*
 * Holds a string id, a current crystal count and a production cap under the same field names
 * MineModel uses, so values copy across by pairing each getter with the setter of the same name.
 */
package com.lannetec.android.main.model.mine;

public class PlaceCrystal {

	private String id;
	private int crystalNum;
	private int maxProduceCrystalNum;

	public int getCrystalNum() {
		return crystalNum;
	}

	public String getId() {
		return id;
	}

	public int getMaxProduceCrystalNum() {
		return maxProduceCrystalNum;
	}

	public void setCrystalNum(int crystalNum) {
		this.crystalNum = crystalNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaxProduceCrystalNum(int maxProduceCrystalNum) {
		this.maxProduceCrystalNum = maxProduceCrystalNum;
	}

}
