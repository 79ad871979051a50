/*
 * Turns data models into prop entities, copying fields one by one into a new RipProp or
 * AppreciationProp. The model's item id becomes the Entity name, which CountdownManager later uses
 * as its map key, so two props from the same item id are treated there as one.
 */
package com.lannetec.android.game.prop;

import com.lannetec.android.game.model.AppreciationPropModel;
import com.lannetec.android.game.model.RipPropModel;

/**
 * Prop工厂类，创建各种实体道具
 */
public class PropFactory {
	
	private static PropFactory instance;
	
	public static PropFactory getInstance(){
		if(instance == null){
			instance = new PropFactory();
		}
		return instance;
	}
	/**
	 * 创建RipProp实体
	 */
	public RipProp createRipProp(RipPropModel ripPropModel){
		// Each call returns a new RipProp; nothing is cached.
		RipProp ripProp = new RipProp();
		
		//复制统一的字段
		ripProp.setName(ripPropModel.getItemId());
		ripProp.setItemModelId(ripPropModel.getItemModelId());
		ripProp.setName2(ripPropModel.getName());
		ripProp.setLevel(ripPropModel.getLevel());
		ripProp.setDescription(ripPropModel.getDescription());
	    ripProp.setIcons(ripPropModel.getIcons());
	    
		//设置特殊字段
		ripProp.setLocked(ripPropModel.getLockStatus());
		ripProp.setOverlap(ripPropModel.isOverlap());
		ripProp.setOverlapNum(ripPropModel.getOverlapNum());
		ripProp.setQuality(ripPropModel.getQuality());
		ripProp.setType(ripPropModel.getType());
		ripProp.setUnlockTime(ripPropModel.getUnlockTime());
		
		return ripProp;
	}
	
	/**
	 * 根据增益道具模板，创建增益道具实体
	 * 过期时间以创建时间点开始计算
	 */
	public AppreciationProp createAppreciationProp(AppreciationPropModel appreciationPropModel,long endTime){
		// Duration is the model's end time minus the endTime argument: a model end of 10000 and an
		// argument of 4000 give 6000, and a negative result is stored unchanged.
		AppreciationProp appreciationProp = new AppreciationProp();
		
		//复制统一的字段
		appreciationProp.setName(appreciationPropModel.getItemId());
		appreciationProp.setName2(appreciationPropModel.getName());
		appreciationProp.setDescription(appreciationPropModel.getDescription());
		
		//设置特殊字段
		appreciationProp.setEffect(appreciationPropModel.getEffect());
		appreciationProp.setIcons(appreciationPropModel.getIcons());
		appreciationProp.setLevel(appreciationPropModel.getLevel());
		appreciationProp.setQuality(appreciationPropModel.getQuality());
		appreciationProp.setType(appreciationPropModel.getType());
		
		//以当前时间点算，持续时间多久
		appreciationProp.setDuration(appreciationPropModel.getEndTime() - endTime);
		//开始时间
		appreciationProp.setStartTime(System.currentTimeMillis());
		//过期时间点
		appreciationProp.setExpireTime(System.currentTimeMillis()+appreciationProp.getDuration());
		
		// Start and expiry each read the clock separately, so expiry minus start can exceed the
		// duration by the time between the two reads.
		return appreciationProp;
	}
}
