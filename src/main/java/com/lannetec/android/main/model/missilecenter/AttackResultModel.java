/*
 * Groups the outcome of an attack into two lists: one of MissileAttackAlienResultModel entries and
 * one of MissleAttackResultModel entries. Both are set and read through plain accessors, and the
 * class has no logic of its own.
 */
package com.lannetec.android.main.model.missilecenter;

import java.util.List;

@SuppressWarnings("serial")
public class AttackResultModel  {
	
	/**
	 * Both lists stay null until set. The setters keep the caller's list reference rather than a
	 * copy, so changes made through either side are shared.
	 */
	private List<MissileAttackAlienResultModel> attackAlienResultList;    
	private List<MissleAttackResultModel> attackPlayerResultList;
	
	public List<MissileAttackAlienResultModel> getAttackAlienResultList() {
		return attackAlienResultList;
	}
	public List<MissleAttackResultModel> getAttackPlayerResultList() {
		return attackPlayerResultList;
	}
	public void setAttackAlienResultList(
			List<MissileAttackAlienResultModel> attackAlienResultList) {
		this.attackAlienResultList = attackAlienResultList;
	}
	

	public void setAttackPlayerResultList(
			List<MissleAttackResultModel> attackPlayerResultList) {
		this.attackPlayerResultList = attackPlayerResultList;
	}	
	
	
	
	
	
	
	
	

}
