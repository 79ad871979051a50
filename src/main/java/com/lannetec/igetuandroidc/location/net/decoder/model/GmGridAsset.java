/*
 * Bean for one asset entry on a tile, holding a name, a tile id, a numeric asset value and a user
 * id, each read and stored unchanged.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

public class GmGridAsset {
	
	String name;
	/**
	 * tileId is a primitive long here, unlike GmGrid's boxed Long, so it defaults to 0 instead of
	 * null.
	 */
	long tileId;
	long asset;
	String userId;
	
	public long getAsset() {
		return asset;
	}
	public String getName() {
		return name;
	}
	public long getTileId() {
		return tileId;
	}
	public String getUserId() {
		return userId;
	}
	public void setAsset(long asset) {
		this.asset = asset;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTileId(long tileId) {
		this.tileId = tileId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	
}
