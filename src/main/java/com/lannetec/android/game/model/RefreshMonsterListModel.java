/*
 * Data holder for a refreshed monster list at one energy point: the point id and its
 * MonsterInfoModel entries, with direct accessors.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * 刷新怪物列表 model
 * 
 * 
 */
public class RefreshMonsterListModel {
	
	private List<MonsterInfoModel> monsterInfoList;
	
	private String wpid;

	public List<MonsterInfoModel> getMonsterInfoList() {
		return monsterInfoList;
	}

	public String getWpid() {
		return wpid;
	}

	public void setMonsterInfoList(List<MonsterInfoModel> monsterInfoList) {
		this.monsterInfoList = monsterInfoList;
	}

	public void setWpid(String wpid) {
		this.wpid = wpid;
	}
	
	
}
