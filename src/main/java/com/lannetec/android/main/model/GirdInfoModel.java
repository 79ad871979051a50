/*
 * Gathers all data for one grid cell in one object: a base record, a grid attribute record, a
 * description string, a crystal count and one sub-model per kind of building or item. It only
 * stores and returns references. Until set, every object field is null and maxProduceCrystalNum is
 * 0, so a reader must check the field for the kind it needs. Several field names differ from their
 * types' names, so match fields by type.
 */
package com.lannetec.android.main.model;

import com.lannetec.android.main.model.OpticalPrism.OpticalPrismModel;
import com.lannetec.android.main.model.base.BaseModel;
import com.lannetec.android.main.model.energystation.EnergyStationModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.model.grid.ExplorationGridModel;
import com.lannetec.android.main.model.interferenceRadar.InterferenceRadarModel;
import com.lannetec.android.main.model.ironcurtain.IronCurtainModel;
import com.lannetec.android.main.model.lasertower.LaserTowerModel;
import com.lannetec.android.main.model.mine.MineModel;
import com.lannetec.android.main.model.missilecenter.MissileCenterModel;
import com.lannetec.android.main.model.obelisk.ObeliskModel;
import com.lannetec.android.main.model.particleWeapon.ParticleWeaponModel;
import com.lannetec.android.main.model.starStorm.StarStormModel;
import com.lannetec.android.main.model.synthesisFactory.SynthesisFactoryModel;

public class GirdInfoModel {

	/**
	 * Stored and returned by reference, not copied, like every object field here.
	 */
	private AlienBuildingModel alienBuilding;
	private BaseModel baseInfo;
	private String buildDes;
	private ChestInfoModel chestInfo;
	/**
	 * Holds a SynthesisFactoryModel, though its accessors say compound factory.
	 */
	private SynthesisFactoryModel compoundFactoryInfo;
	private EnergyStationModel energyStationInfo;
	/**
	 * The fence accessors carry an EnergyBarrierModel.
	 */
	private EnergyBarrierModel fenceInfo;
	/**
	 * Holds an ExplorationGridModel, not this package's GridAttributeInfoModel.
	 */
	private ExplorationGridModel gridAttribute;
	private InterferenceRadarModel interfereRadarInfo;
	private IronCurtainModel ironCurtainInfo;
	private LaserTowerModel laserTowerInfo;
	/**
	 * The only primitive field, so it reads as 0 rather than null when unset.
	 */
	private int maxProduceCrystalNum;
	/**
	 * The mineral factory accessors carry a MineModel.
	 */
	private MineModel mineralFactoryInfo;
	private MissileCenterModel missileCenterInfo;
	private ObeliskModel obeliskInfo;
	private OpticalPrismModel opticalPrismInfo;
	private ParticleWeaponModel particleWeaponInfo;
	/**
	 * The storm generator accessors carry a StarStormModel.
	 */
	private StarStormModel stormGeneratorInfo;

	/**
	 * Null when the cell has no such building.
	 */
	public AlienBuildingModel getAlienBuilding() {
		return alienBuilding;
	}

	public BaseModel getBaseInfo() {
		return baseInfo;
	}

	public String getBuildDes() {
		return buildDes;
	}

	public ChestInfoModel getChestInfo() {
		return chestInfo;
	}

	public SynthesisFactoryModel getCompoundFactoryInfo() {
		return compoundFactoryInfo;
	}

	public EnergyStationModel getEnergyStationInfo() {
		return energyStationInfo;
	}

	public EnergyBarrierModel getFenceInfo() {
		return fenceInfo;
	}

	public ExplorationGridModel getGridAttribute() {
		return gridAttribute;
	}

	public InterferenceRadarModel getInterfereRadarInfo() {
		return interfereRadarInfo;
	}

	public IronCurtainModel getIronCurtainInfo() {
		return ironCurtainInfo;
	}

	public LaserTowerModel getLaserTowerInfo() {
		return laserTowerInfo;
	}

	public int getMaxProduceCrystalNum() {
		return maxProduceCrystalNum;
	}

	public MineModel getMineralFactoryInfo() {
		return mineralFactoryInfo;
	}

	public MissileCenterModel getMissileCenterInfo() {
		return missileCenterInfo;
	}

	public ObeliskModel getObeliskInfo() {
		return obeliskInfo;
	}

	public OpticalPrismModel getOpticalPrismInfo() {
		return opticalPrismInfo;
	}

	public ParticleWeaponModel getParticleWeaponInfo() {
		return particleWeaponInfo;
	}

	public StarStormModel getStormGeneratorInfo() {
		return stormGeneratorInfo;
	}

	/**
	 * Replaces the stored reference; passing null clears it.
	 */
	public void setAlienBuilding(AlienBuildingModel alienBuilding) {
		this.alienBuilding = alienBuilding;
	}

	public void setBaseInfo(BaseModel baseInfo) {
		this.baseInfo = baseInfo;
	}

	public void setBuildDes(String buildDes) {
		this.buildDes = buildDes;
	}

	public void setChestInfo(ChestInfoModel chestInfo) {
		this.chestInfo = chestInfo;
	}

	public void setCompoundFactoryInfo(SynthesisFactoryModel compoundFactoryInfo) {
		this.compoundFactoryInfo = compoundFactoryInfo;
	}

	public void setEnergyStationInfo(EnergyStationModel energyStationInfo) {
		this.energyStationInfo = energyStationInfo;
	}

	public void setFenceInfo(EnergyBarrierModel fenceInfo) {
		this.fenceInfo = fenceInfo;
	}

	public void setGridAttribute(ExplorationGridModel gridAttribute) {
		this.gridAttribute = gridAttribute;
	}

	public void setInterfereRadarInfo(InterferenceRadarModel interfereRadarInfo) {
		this.interfereRadarInfo = interfereRadarInfo;
	}

	public void setIronCurtainInfo(IronCurtainModel ironCurtainInfo) {
		this.ironCurtainInfo = ironCurtainInfo;
	}

	public void setLaserTowerInfo(LaserTowerModel laserTowerInfo) {
		this.laserTowerInfo = laserTowerInfo;
	}

	public void setMaxProduceCrystalNum(int maxProduceCrystalNum) {
		this.maxProduceCrystalNum = maxProduceCrystalNum;
	}

	public void setMineralFactoryInfo(MineModel mineralFactoryInfo) {
		this.mineralFactoryInfo = mineralFactoryInfo;
	}

	public void setMissileCenterInfo(MissileCenterModel missileCenterInfo) {
		this.missileCenterInfo = missileCenterInfo;
	}

	public void setObeliskInfo(ObeliskModel obeliskInfo) {
		this.obeliskInfo = obeliskInfo;
	}

	public void setOpticalPrismInfo(OpticalPrismModel opticalPrismInfo) {
		this.opticalPrismInfo = opticalPrismInfo;
	}

	public void setParticleWeaponInfo(ParticleWeaponModel particleWeaponInfo) {
		this.particleWeaponInfo = particleWeaponInfo;
	}

	public void setStormGeneratorInfo(StarStormModel stormGeneratorInfo) {
		this.stormGeneratorInfo = stormGeneratorInfo;
	}
}
