/*
 * Data holder carrying the list of boss monster infos; the list reference is stored and returned
 * unchanged.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * 成功进入残片 model
 * 
 */
public class EnterRipSuccesslModel {
	
	private List<MonsterInfoModel> bossInfoList;

	public List<MonsterInfoModel> getBossInfoList() {
		return bossInfoList;
	}

	public void setBossInfoList(List<MonsterInfoModel> bossInfoList) {
		this.bossInfoList = bossInfoList;
	}
	
	
}
