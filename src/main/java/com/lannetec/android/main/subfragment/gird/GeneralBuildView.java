/*
 * Shows the name, level and HTML description of a built structure on a player's grid cell.
 * setBuildInfo renders the description through Html.fromHtml, then chooses which per-building info
 * object supplies the name and level, based on the fence info's building type.
 */
package com.lannetec.android.main.subfragment.gird;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.GirdInfoModel;

public class GeneralBuildView extends BaseViewHolder{
	
	private OneselfBuildingGirdFragment mBuildingGirdFragment;
	private TextView buildName;
	private TextView buildLevel;
	private TextView buildDescribe;
	public GeneralBuildView(Context context,OneselfBuildingGirdFragment buildingGirdFragment) {
		super(context, R.layout.general_build_layout);
		this.mBuildingGirdFragment=buildingGirdFragment;
		// Views are looked up after the super constructor has set up the general_build_layout
		// view.
		loadUi();
	}
	
	@Override
	protected void loadUi() {
		buildName=(TextView)findViewById(R.id.general_build_name);
		buildLevel=(TextView)findViewById(R.id.general_build_level);
		buildDescribe=(TextView)findViewById(R.id.general_build_describe);
	}
	
	public void setBuildInfo(GirdInfoModel model){
		// The description is set for every building type, including types with no name branch.
		buildDescribe.setText(Html.fromHtml(model.getBuildDes()));
		//判断显示哪种建筑信息
		if(model.getFenceInfo().getBuildingType()==18){
			buildName.setText(model.getLaserTowerInfo().getName());
			// The level label is "LV" followed by the level number; for example, level 3 shows
			// LV3.
			buildLevel.setText("LV"+model.getLaserTowerInfo().getLevel());
		}else if(model.getFenceInfo().getBuildingType()==21){
			buildName.setText(model.getIronCurtainInfo().getName());
			buildLevel.setText("LV"+model.getIronCurtainInfo().getLevel());
		}else if(model.getFenceInfo().getBuildingType()==22){
			buildName.setText(model.getParticleWeaponInfo().getName());
			buildLevel.setText("LV"+model.getParticleWeaponInfo().getLevel());
		}else if(model.getFenceInfo().getBuildingType()==23){
			buildName.setText(model.getStormGeneratorInfo().getName());
			buildLevel.setText("LV"+model.getStormGeneratorInfo().getLevel());
		}else if(model.getFenceInfo().getBuildingType()==19){
			buildName.setText(model.getInterfereRadarInfo().getName());
			buildLevel.setText("LV"+model.getInterfereRadarInfo().getLevel());
		}else if(model.getFenceInfo().getBuildingType()==20){
			buildName.setText(model.getOpticalPrismInfo().getName());
			buildLevel.setText("LV"+model.getOpticalPrismInfo().getLevel());
		}else if(model.getFenceInfo().getBuildingType()==27){
			buildName.setText(model.getCompoundFactoryInfo().getName());
			buildLevel.setText("LV"+model.getCompoundFactoryInfo().getLevel());
		}else if(model.getFenceInfo().getBuildingType()==24){
			
		}else if(model.getFenceInfo().getBuildingType()==28){
			buildName.setText(model.getObeliskInfo().getName());
			buildLevel.setText("LV"+model.getObeliskInfo().getLevel());
		}
		
	}
	
	
}
