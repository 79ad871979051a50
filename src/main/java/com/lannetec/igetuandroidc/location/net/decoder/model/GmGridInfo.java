/*
 * Tile bean extended with the optional business item that ResponseDecoder.parseGridInfo attaches
 * after decoding the grid JSON.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

/**
 * 地块信息
 */
public class GmGridInfo extends GmGrid {

	private GridBusinessItem mGridBusiness;
	
	public GmGridInfo(){
	}

	public GridBusinessItem getGridBusiness() {
		return mGridBusiness;
	}

	public void setGridBusiness(GridBusinessItem mGridBusiness) {
		this.mGridBusiness = mGridBusiness;
	}

}
