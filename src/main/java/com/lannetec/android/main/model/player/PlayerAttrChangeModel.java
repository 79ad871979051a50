/*
 * Carries a set of integer attribute values tied to one grid id, plus a boolean flag, as a plain
 * mutable holder. Each field is written only through its own setter and read only through its own
 * getter. No field is derived from another, and nothing is validated, so any int value, including
 * a negative one, is kept exactly as given. Fields that are never set read back as 0, or false for
 * the flag.
 */
package com.lannetec.android.main.model.player;

public class PlayerAttrChangeModel {

	/**
	 * Identifies the grid these values belong to; it stays 0 until setGridId is called, so a real
	 * id of 0 cannot be told apart from an unset one.
	 */
	private long gridId;
	
	private int mfProduceAddPerCha;
	
	/**
	 * The Per-suffixed fields and the plain ones are separate values: attackAddPerCha and
	 * attackAddCha are stored independently, and nothing in this class combines them.
	 */
	private int attackAddPerCha;
	
	private int attackAddCha;
	
	private int distanceAddPerCha;
	
	private int buildSpeedAddPerCha;
	
	private int expAddPerCha;
	
	private int reduceInjuryAddPerCha;
	
	private int automaticCounterCha;
	
	private int automaticMfCha;
	
	private int mfSpeedAddPerCha;
	
	private int strengthenConnectorCha;
	
	private int fenceShieldAddPerCha;
	
	private int fenceShieldTimeAddCha;
	
	private int fenceLifeAddCha;
	
	private int finalReduceInjuryCha;
	
	private int strengthenDecoyCha;
	
	private int quickBuildHubCha;
	
	private int superBompCha;
	
	private int superMissile1Cha;
	
	private int superMissile2Cha;
	
	private int superShieldCha;
	
	/**
	 * False until setIfActive(true) is called; no other member reads or changes it, so it does not
	 * gate any of the other values inside this class.
	 */
	private boolean ifActive;


	/**
	 * Getters return the stored field directly with no computation; their order differs from the
	 * field declaration order, which has no effect on behaviour.
	 */
	public int getAttackAddCha() {
		return attackAddCha;
	}
	public int getAttackAddPerCha() {
		return attackAddPerCha;
	}

	public int getAutomaticCounterCha() {
		return automaticCounterCha;
	}
	
	public int getAutomaticMfCha() {
		return automaticMfCha;
	}
	
	
	public int getBuildSpeedAddPerCha() {
		return buildSpeedAddPerCha;
	}

	

	public int getDistanceAddPerCha() {
		return distanceAddPerCha;
	}

	public int getExpAddPerCha() {
		return expAddPerCha;
	}

	public int getFenceLifeAddCha() {
		return fenceLifeAddCha;
	}

	public int getFenceShieldAddPerCha() {
		return fenceShieldAddPerCha;
	}

	public int getFenceShieldTimeAddCha() {
		return fenceShieldTimeAddCha;
	}

	public int getFinalReduceInjuryCha() {
		return finalReduceInjuryCha;
	}

	public long getGridId() {
		return gridId;
	}

	public int getMfProduceAddPerCha() {
		return mfProduceAddPerCha;
	}

	public int getMfSpeedAddPerCha() {
		return mfSpeedAddPerCha;
	}

	public int getQuickBuildHubCha() {
		return quickBuildHubCha;
	}

	public int getReduceInjuryAddPerCha() {
		return reduceInjuryAddPerCha;
	}

	public int getStrengthenConnectorCha() {
		return strengthenConnectorCha;
	}

	public int getStrengthenDecoyCha() {
		return strengthenDecoyCha;
	}

	public int getSuperBompCha() {
		return superBompCha;
	}

	public int getSuperMissile1Cha() {
		return superMissile1Cha;
	}

	public int getSuperMissile2Cha() {
		return superMissile2Cha;
	}

	public int getSuperShieldCha() {
		return superShieldCha;
	}

	/**
	 * Uses the is-prefix form for a boolean, so JavaBeans introspection pairs it with setIfActive
	 * as a property named ifActive.
	 */
	public boolean isIfActive() {
		return ifActive;
	}

	/**
	 * Setters overwrite the field with no range check and no side effect; calling one twice keeps
	 * only the last value.
	 */
	public void setAttackAddCha(int attackAddCha) {
		this.attackAddCha = attackAddCha;
	}

	public void setAttackAddPerCha(int attackAddPerCha) {
		this.attackAddPerCha = attackAddPerCha;
	}

	public void setAutomaticCounterCha(int automaticCounterCha) {
		this.automaticCounterCha = automaticCounterCha;
	}

	public void setAutomaticMfCha(int automaticMfCha) {
		this.automaticMfCha = automaticMfCha;
	}

	public void setBuildSpeedAddPerCha(int buildSpeedAddPerCha) {
		this.buildSpeedAddPerCha = buildSpeedAddPerCha;
	}

	public void setDistanceAddPerCha(int distanceAddPerCha) {
		this.distanceAddPerCha = distanceAddPerCha;
	}
	
	public void setExpAddPerCha(int expAddPerCha) {
		this.expAddPerCha = expAddPerCha;
	}

	public void setFenceLifeAddCha(int fenceLifeAddCha) {
		this.fenceLifeAddCha = fenceLifeAddCha;
	}

	public void setFenceShieldAddPerCha(int fenceShieldAddPerCha) {
		this.fenceShieldAddPerCha = fenceShieldAddPerCha;
	}

	public void setFenceShieldTimeAddCha(int fenceShieldTimeAddCha) {
		this.fenceShieldTimeAddCha = fenceShieldTimeAddCha;
	}

	public void setFinalReduceInjuryCha(int finalReduceInjuryCha) {
		this.finalReduceInjuryCha = finalReduceInjuryCha;
	}

	/**
	 * Independent of the other setters, so the values can be filled in any order.
	 */
	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setIfActive(boolean ifActive) {
		this.ifActive = ifActive;
	}

	public void setMfProduceAddPerCha(int mfProduceAddPerCha) {
		this.mfProduceAddPerCha = mfProduceAddPerCha;
	}

	public void setMfSpeedAddPerCha(int mfSpeedAddPerCha) {
		this.mfSpeedAddPerCha = mfSpeedAddPerCha;
	}

	public void setQuickBuildHubCha(int quickBuildHubCha) {
		this.quickBuildHubCha = quickBuildHubCha;
	}

	public void setReduceInjuryAddPerCha(int reduceInjuryAddPerCha) {
		this.reduceInjuryAddPerCha = reduceInjuryAddPerCha;
	}

	public void setStrengthenConnectorCha(int strengthenConnectorCha) {
		this.strengthenConnectorCha = strengthenConnectorCha;
	}

	public void setStrengthenDecoyCha(int strengthenDecoyCha) {
		this.strengthenDecoyCha = strengthenDecoyCha;
	}

	public void setSuperBompCha(int superBompCha) {
		this.superBompCha = superBompCha;
	}

	public void setSuperMissile1Cha(int superMissile1Cha) {
		this.superMissile1Cha = superMissile1Cha;
	}

	public void setSuperMissile2Cha(int superMissile2Cha) {
		this.superMissile2Cha = superMissile2Cha;
	}

	public void setSuperShieldCha(int superShieldCha) {
		this.superShieldCha = superShieldCha;
	}

	
	
	
}
