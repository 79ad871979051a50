/*
 * Timed event describing one missile attack: who fired, from which grid at which target grid, the
 * attack and target building types, life figures, whether the missile was disturbed, intercepted
 * or cancelled by a shield, and the attacker's result. Each member is a plain field with a getter
 * and setter and no checks.
 */
package com.lannetec.android.main.model.event;

import com.lannetec.android.main.model.missilecenter.AttackResultModel;

public class MissileAttackEventModel extends AbstractEventModel {

	private AttackResultModel attackerResult;// 攻击玩家发射导弹后的结果
	private String attackPlayer;// 攻击玩家
	private int attackType; // 攻击类型
	private int buildingType;// 攻击目标建筑类型
	/**
	 * currentLifeNum and lifeChange are separate ints, and neither is derived from the other here.
	 */
	private int currentLifeNum;
	private  int lifeChange;
	private boolean ifDisturb;// 是否干扰
	private boolean ifIntercept;// 是否被拦截
	private boolean isFighter;// 目标是否为战机
	private long launchGridId;
	private String missileId;// 导弹ID
	/**
	 * A raw double array with no length check; getPoint returns and setPoint stores the same array
	 * reference, so edits made through either side are shared.
	 */
	private double[] point;
	private long targetGridId;// 导弹目标id
	private boolean shieldAgainst;// 是否被护盾抵消

	public String getAttackPlayer() {
		return attackPlayer;
	}
	public int getAttackType() {
		return attackType;
	}
	public AttackResultModel getAttackerResult() {
		return attackerResult;
	}
	public int getBuildingType() {
		return buildingType;
	}
	public int getCurrentLifeNum() {
		return currentLifeNum;
	}
	/**
	 * The boolean getters use getIf names for the two if flags but is names for isFighter and
	 * shieldAgainst, so the matching setters are setIfDisturb, setIfIntercept, setFighter and
	 * setShieldAgainst.
	 */
	public boolean getIfDisturb() {
		return ifDisturb;
	}

	public boolean getIfIntercept() {
		return ifIntercept;
	}

	public long getLaunchGridId() {
		return launchGridId;
	}
	public int getLifeChange() {
		return lifeChange;
	}
	public String getMissileId() {
		return missileId;
	}

	public double[] getPoint() {
		return point;
	}


	public long getTargetGridId() {
		return targetGridId;
	}
	public boolean isFighter() {
		return isFighter;
	}
	public boolean isShieldAgainst() {
		return shieldAgainst;
	}

	public void setAttackPlayer(String attackPlayer) {
		this.attackPlayer = attackPlayer;
	}

	public void setAttackType(int attackType) {
		this.attackType = attackType;
	}

	public void setAttackerResult(AttackResultModel attackerResult) {
		this.attackerResult = attackerResult;
	}

	public void setBuildingType(int buildingType) {
		this.buildingType = buildingType;
	}
	public void setCurrentLifeNum(int currentLifeNum) {
		this.currentLifeNum = currentLifeNum;
	}
	public void setFighter(boolean isFighter) {
		this.isFighter = isFighter;
	}
	public void setIfDisturb(boolean ifDisturb) {
		this.ifDisturb = ifDisturb;
	}
	public void setIfIntercept(boolean ifIntercept) {
		this.ifIntercept = ifIntercept;
	}
	public void setLaunchGridId(long launchGridId) {
		this.launchGridId = launchGridId;
	}
	public void setLifeChange(int lifeChange) {
		this.lifeChange = lifeChange;
	}
	public void setMissileId(String missileId) {
		this.missileId = missileId;
	}
	public void setPoint(double[] point) {
		this.point = point;
	}
	public void setShieldAgainst(boolean shieldAgainst) {
		this.shieldAgainst = shieldAgainst;
	}

	public void setTargetGridId(long targetGridId) {
		this.targetGridId = targetGridId;
	}


}
