/*
 * Pairs one grid cell id with its touch status code; ObeliskNetwork keeps a list of these for each
 * network.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

public class Obelisk {	
	private long gridId; // 格子Id
	private int status; // 触站，0：未探索； 1：已触站；2已消耗能量

	public Obelisk() {

	}

	/**
	 * 
	 * @param gridId
	 *            网格Id
	 * @param status
	 *            触站状态
	 */
	public Obelisk(long gridId, int status) {
		this.gridId = gridId;
		this.status = status;

	}

	public long getGridId() {
		return gridId;
	}

	public int getStatus() {
		return status;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
