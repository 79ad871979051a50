/*
 * Data holder for a pack query result: the list of carried RipPropModel items, stored and returned
 * unchanged.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * 查询player行囊道具
 * 
 * 
 */
public class QueryPlayerPropBoxResultModel {

	private List<RipPropModel> carryItemList;

	public List<RipPropModel> getCarryItemList() {
		return carryItemList;
	}

	public void setCarryItemList(List<RipPropModel> carryItemList) {
		this.carryItemList = carryItemList;
	}
	
	
}
