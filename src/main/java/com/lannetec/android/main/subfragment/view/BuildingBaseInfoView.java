/*
 * Shows one info panel for a selected map grid cell, and each setter picks one of three display
 * modes. The modes are the first row (linearLayout1, owner and area texts and fjt_progressBar),
 * the second row (linearLayout2, name, level and progressBar), or the lone storage text. Every
 * setter first sets the visibility of both rows and the storage text, so the most recent setter
 * call alone decides what is shown. The data comes from a GirdInfoModel, and each setter reads
 * only the sub-objects its mode needs. The constructor binds all views through loadUi, so the
 * setters rely on that having run.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.GirdInfoModel;
import com.widget.widgetcollection.MyProgressBar;

public class BuildingBaseInfoView extends BaseViewHolder{
	
	/**
	 * First row. Setters that show owner, area and tower life make it VISIBLE.
	 */
	private LinearLayout linearLayout1;
	/**
	 * Second row. Building setters make it VISIBLE to show name, level and life.
	 */
	private LinearLayout linearLayout2;
	
	private TextView ower_name;
	private TextView area_name;
	private TextView name;
	private TextView level;
	private TextView storage;
	private MyProgressBar fjt_progressBar;
	private MyProgressBar progressBar;
	
	public BuildingBaseInfoView(Context context, View baseView) {
		super(context, baseView);
		
		loadUi();
		
	}
	
	public void hide() {
		// INVISIBLE rather than GONE keeps the panel's layout space reserved while hidden.
		getBaseView().setVisibility(View.INVISIBLE);
	}
	
	public void show() {
		getBaseView().setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void loadUi() {
		linearLayout1 = (LinearLayout) findViewById(R.id.layout1);
		linearLayout2 = (LinearLayout) findViewById(R.id.layout2);
		
		storage = (TextView) findViewById(R.id.storage);
		ower_name = (TextView) findViewById(R.id.ower_name);
		area_name = (TextView) findViewById(R.id.area_name);
		fjt_progressBar = (MyProgressBar) findViewById(R.id.fjt_progressBar);
		level = (TextView) findViewById(R.id.level);
		name = (TextView) findViewById(R.id.describe);
		progressBar = (MyProgressBar) findViewById(R.id.landLifeNum_progressBar);
	}
	/**
	 * 设置我的防卫塔信息
	 * @param girdInfoModel
	 */
	public void setFjtInfo(GirdInfoModel girdInfoModel){
		// Shows the first row without a life bar. Only ower_name is rewritten, using the area
		// label string followed by the alien building's name.
		linearLayout1.setVisibility(View.VISIBLE);
		linearLayout2.setVisibility(View.GONE);
		storage.setVisibility(View.GONE);
		fjt_progressBar.setVisibility(View.GONE);
		ower_name.setText(getContext().getString(R.string.fjt_qy) + girdInfoModel.getAlienBuilding().getName());
	}
	/**
	 * 设置他人防卫塔 | 能量塔 信息
	 * @param girdInfoModel
	 * @param isEnergy true 能量塔   false 防卫塔
	 */
	public void setFjtShowInfo(GirdInfoModel girdInfoModel,boolean isEnergy){
		linearLayout1.setVisibility(View.VISIBLE);
		linearLayout2.setVisibility(View.GONE);
		storage.setVisibility(View.GONE);
		// Unlike setFjtInfo, this mode shows the life bar.
		fjt_progressBar.setVisibility(View.VISIBLE);
		// In the energy case the top text is the label plus the injected energy formatted by
		// GeoUtils.formatWan to 2 places. Otherwise it is the fence owner's nickname. In both
		// cases the area line comes from getObeliskInfo.
		if (isEnergy) {
			ower_name.setText(getContext().getString(R.string.fjt_zrnl) +GeoUtils.formatWan(girdInfoModel.getObeliskInfo().getInjectedEnergy(),2));
			area_name.setText(getContext().getString(R.string.fjt_qy) + girdInfoModel.getObeliskInfo().getAreaName());
		}else {
			ower_name.setText(girdInfoModel.getFenceInfo().getPlayerNickname());
			area_name.setText(getContext().getString(R.string.fjt_qy) + girdInfoModel.getObeliskInfo().getAreaName());
		}
		// The life bar always reads fence info, even when isEnergy is true.
		fjt_progressBar.setMax(girdInfoModel.getFenceInfo().getMaxLifeNum());
		int lifenum = girdInfoModel.getFenceInfo().getLifeNum();
		// Negative life values are clamped to 0 so the bar never gets a negative progress, for
		// example -3 shows as 0.
		fjt_progressBar.setProgress(lifenum >=0 ? lifenum : 0);
	}
	
	/**
	 * 设置他人建筑信息
	 * @param girdInfoModel
	 */
	public void setbuildingShowInfo(GirdInfoModel girdInfoModel, boolean isSelf){
		linearLayout1.setVisibility(View.GONE);
		linearLayout2.setVisibility(View.VISIBLE);
		storage.setVisibility(View.GONE);
		// buildingType and buildName are only filled in the isSelf branch.
		int buildingType=0;
		String buildName=null;
		if (isSelf) {
			// Each buildingType code selects which model getter supplies level and name. For
			// example, 1 reads getBaseInfo and 10 reads getFenceInfo.
			buildingType = girdInfoModel.getFenceInfo().getBuildingType();
			if (buildingType == 10) {
				level.setText("lv" + girdInfoModel.getFenceInfo().getLevel());
				buildName =  girdInfoModel.getFenceInfo().getName();
			} else if (buildingType == 1) {
				level.setText("lv" + girdInfoModel.getBaseInfo().getLevel());
				buildName =  girdInfoModel.getBaseInfo().getName();
			} else if (buildingType == 3) {
				level.setText("lv" + girdInfoModel.getMineralFactoryInfo().getLevel());
				buildName =  girdInfoModel.getMineralFactoryInfo().getName();
			} else if (buildingType == 2) {
				level.setText("lv" + girdInfoModel.getMissileCenterInfo().getLevel());
				buildName =  girdInfoModel.getMissileCenterInfo().getName();
			} else if (buildingType == 4) {
				level.setText("lv" + girdInfoModel.getEnergyStationInfo().getLevel());
				buildName =  girdInfoModel.getEnergyStationInfo().getName();
			} else if (buildingType == 18) {
				level.setText("lv" + girdInfoModel.getLaserTowerInfo().getLevel());
				buildName =  girdInfoModel.getLaserTowerInfo().getName();
			}else if (buildingType==22) {
				level.setText("lv" + girdInfoModel.getParticleWeaponInfo().getLevel());
				buildName =  girdInfoModel.getParticleWeaponInfo().getName();
			}else if (buildingType==23) {
				level.setText("lv" + girdInfoModel.getStormGeneratorInfo().getLevel());
				buildName =  girdInfoModel.getStormGeneratorInfo().getName();
			}else if (buildingType==19) {
				level.setText("lv" + girdInfoModel.getInterfereRadarInfo().getLevel());
				buildName =  girdInfoModel.getInterfereRadarInfo().getName();
			}else if(buildingType==20){
				level.setText("lv" + girdInfoModel.getOpticalPrismInfo().getLevel());
				buildName =  girdInfoModel.getOpticalPrismInfo().getName();
			}else if(buildingType==27){
				level.setText("lv" + girdInfoModel.getCompoundFactoryInfo().getLevel());
				buildName =  girdInfoModel.getCompoundFactoryInfo().getName();
			}else if(buildingType==21){
				level.setText("lv" + girdInfoModel.getIronCurtainInfo().getLevel());
				buildName =  girdInfoModel.getIronCurtainInfo().getName();
			}else {
				level.setText("lv" + 0);
			}
			name.setText(buildName);
		}
		else {
			name.setText(girdInfoModel.getFenceInfo().getPlayerNickname());
			level.setText("lv" + 1);
		}
		// The life bar comes from fence info in both the self and other branches, clamped at 0
		// below.
		progressBar.setMax(girdInfoModel.getFenceInfo().getMaxLifeNum());
		int lifenum = girdInfoModel.getFenceInfo().getLifeNum();
		progressBar.setProgress(lifenum >=0 ? lifenum : 0);
	}
	
	/**
	 * 设置金矿界面信息
	 */
	public void setWildOreShowInfo(GirdInfoModel girdInfoModel){
		// Both rows are hidden and only the storage text shows the reserve amount.
		linearLayout1.setVisibility(View.GONE);
		linearLayout2.setVisibility(View.GONE);
		storage.setVisibility(View.VISIBLE);
		// The text is the reserves label, a colon, then getMaxProduceCrystalNum formatted by
		// GeoUtils.formatWan with 2 places.
		storage.setText(getContext().getString(R.string.reserves) + ":" + GeoUtils.formatWan(girdInfoModel.getMaxProduceCrystalNum(),2));
	}
	
	/**
	 * 设置空地界面信息
	 */
	public void setlandShowInfo(){
		// Same layout as setWildOreShowInfo, but with a fixed label and no model data.
		linearLayout1.setVisibility(View.GONE);
		linearLayout2.setVisibility(View.GONE);
		storage.setVisibility(View.VISIBLE);
		storage.setText(getContext().getString(R.string.clearing));
	}
	/**
	 * 设置敌防卫塔信息
	 * @param girdInfoModel
	 */
	public void setAlienFjtInfo(GirdInfoModel girdInfoModel){
		linearLayout1.setVisibility(View.VISIBLE);
		linearLayout2.setVisibility(View.GONE);
		storage.setVisibility(View.GONE);
		fjt_progressBar.setVisibility(View.VISIBLE);
		// All values here come from getAlienBuilding rather than fence or obelisk info.
		ower_name.setText(getContext().getString(R.string.fjt_qy) + girdInfoModel.getAlienBuilding().getName());
		fjt_progressBar.setMax(girdInfoModel.getAlienBuilding().getMaxLifeNum());
		int lifenum = girdInfoModel.getAlienBuilding().getLifeNum();
		fjt_progressBar.setProgress(lifenum >=0 ? lifenum : 0);
	}
	/**
	 * 设置敌建筑信息
	 * @param girdInfoModel
	 */
	public void setAlienShowInfo(GirdInfoModel girdInfoModel){
		linearLayout1.setVisibility(View.GONE);
		linearLayout2.setVisibility(View.VISIBLE);
		storage.setVisibility(View.GONE);
		
		// Name, level and life all come from getAlienBuilding, and life is clamped at 0 like the
		// other bars.
		name.setText(girdInfoModel.getAlienBuilding().getName());
		level.setText("lv" + girdInfoModel.getAlienBuilding().getLevel());
		
		progressBar.setMax(girdInfoModel.getAlienBuilding().getMaxLifeNum());
		int alienLifenum = girdInfoModel.getAlienBuilding().getLifeNum();
		progressBar.setProgress(alienLifenum >=0 ? alienLifenum : 0);
		
	}
}
