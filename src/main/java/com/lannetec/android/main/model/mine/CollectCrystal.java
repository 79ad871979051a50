/*
 * Holds a string id, a colour kept as text in hexColor, and a signed change to a player's crystal
 * count; setters store their values unchecked.
 */
package com.lannetec.android.main.model.mine;

public class CollectCrystal {

	private String id;
	private String hexColor;
	/**
	 * Being a signed int, this can hold a decrease as a negative value.
	 */
	private int playerCrystalNumChange;

	public String getHexColor() {
		return hexColor;
	}

	public String getId() {
		return id;
	}

	public int getPlayerCrystalNumChange() {
		return playerCrystalNumChange;
	}

	public void setHexColor(String hexColor) {
		this.hexColor = hexColor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlayerCrystalNumChange(int playerCrystalNumChange) {
		this.playerCrystalNumChange = playerCrystalNumChange;
	}

}
