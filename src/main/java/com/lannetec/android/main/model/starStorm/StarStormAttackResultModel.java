/*
 * Groups two result lists from one attack, one holding MissleAttackResultModel entries and one
 * holding MissileAttackAlienResultModel entries. Both lists are null until set. The setters store
 * the given list reference itself, so later changes the caller makes to that list show through the
 * getters.
 */
package com.lannetec.android.main.model.starStorm;

import com.lannetec.android.main.model.missilecenter.MissileAttackAlienResultModel;
import com.lannetec.android.main.model.missilecenter.MissleAttackResultModel;

import java.util.List;

public class StarStormAttackResultModel {
	//被攻击玩家的结果列表
	private List<MissleAttackResultModel> attackPlayerResultList;
	
	//被攻击联系人的结果列表
	private List<MissileAttackAlienResultModel> attackAlienResultList;

	/**
	 * 获取被攻击的联系人结果列表
	 * @return
	 */
	public List<MissileAttackAlienResultModel> getAttackAlienResultList() {
		// Returns the stored reference, which is null if the setter was never called.
		return attackAlienResultList;
	}

	/**
	 * 获取被攻击的玩家结果列表
	 * @return
	 */
	public List<MissleAttackResultModel> getAttackPlayerResultList() {
		return attackPlayerResultList;
	}

	/**
	 * 设置被攻击的联系人结果列表
	 * @param attackAlienResultList
	 */
	public void setAttackAlienResultList(
			List<MissileAttackAlienResultModel> attackAlienResultList) {
		this.attackAlienResultList = attackAlienResultList;
	}

	/**
	 * 设置被攻击的玩家结果列表
	 * @param attackPlayerResultList
	 */
	public void setAttackPlayerResultList(
			List<MissleAttackResultModel> attackPlayerResultList) {
		this.attackPlayerResultList = attackPlayerResultList;
	}
	
}
