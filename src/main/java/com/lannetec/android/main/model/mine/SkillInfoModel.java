/*
 * Pairs a skill type code with a grid id; the three public constants supply the codes 1, 2 and 3.
 */
package com.lannetec.android.main.model.mine;

public class SkillInfoModel {
	public static  final  int SK_NENGL =1;
	public static  final  int SK_LIZI  =2;
	public static  final  int SK_XINGNEG  =3;
	
	private int Stype;     //技能类型
	private long GridId ;         //技能对应gridid
	
	public long getGridId() {
		return GridId;
	}
	public int getStype() {
		return Stype;
	}
	public void setGridId(long gridid) {
		GridId = gridid;
	}
	/**
	 * Any int is accepted here, not only the three constants, and the value is stored unchecked.
	 */
	public void setStype(int stype) {
		Stype = stype;
	}
	
	

}
