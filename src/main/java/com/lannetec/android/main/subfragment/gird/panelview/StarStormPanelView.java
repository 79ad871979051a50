/*
 * Shows a building's function buttons and, for building type 23, sends a star storm attack on a
 * tile the player picks. setPanelDisplay stores the building type and grid info, looks up the
 * building's settings and fills the button list. A click with ftp 1 closes the panel and hands the
 * grid info back to the home fragment. A click with ftp 2 on type 23 opens the target selection
 * fragment with Listener. When a target is chosen, Listener sends the attack through the
 * controller fetched in loadUi, using the button clicked last. So setPanelDisplay must run before
 * any click, and a click before targetSelect, because each reads fields the earlier step sets.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.StarStormController;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.starStorm.StarStormAttackModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.AdapterLinear;

public class StarStormPanelView extends BaseViewHolder {
	
	/**
	 * Set by setPanelDisplay; only the value 23 reaches the attack path, in both the click handler
	 * and targetSelect.
	 */
	int buildingType;
	private GeneralBuildPanelView mGeneralBuildPanelView;
	private AdapterLinear functionBtnLinear;
	MainHomeFragment mMainHomeFragment;
	GirdInfoModel gridInfo;
	StarStormController mStarStormManage;
	/**
	 * Holds the button clicked last; targetSelect reads its fid, so it is null until a button has
	 * been clicked.
	 */
	GeneralBuildBtnModel generalBuildBtnModel;
	
	private GeneralBuildBtnAdapter mAdapter;
	private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener(){

		@Override
		public void onItemClick(GeneralBuildBtnModel model) {
			// Stored before branching so that targetSelect, which runs later from another
			// fragment, can send this button's fid.
			generalBuildBtnModel = model;
			if(model.getFtp() == 1){
				mMainHomeFragment.hideGeneralBuildingPanelView();
				mMainHomeFragment.setGridInfo(gridInfo);
			}else if(model.getFtp() == 2){
				if(buildingType == 23){
					// open the target selection screen for a star storm attack
					Bundle bundle = new Bundle();
					// The listener travels in the bundle as a Serializable, so the selection
					// fragment calls back into this panel's fields once a target is picked.
					bundle.putSerializable("TargetSelect", Listener);
					bundle.putInt("type", 9);
					mMainHomeFragment.getBaseActivity().showFragment("", TargetSelectfragment.class.getName(), bundle);
				}
			}
		}
	};
	
	public StarStormPanelView(Context context,MainHomeFragment baseFragment,GeneralBuildPanelView generalBuildPanelView) {
		super(context, R.layout.general_building_button_layout);
		this.mMainHomeFragment = baseFragment;
		this.mGeneralBuildPanelView = generalBuildPanelView;
		loadUi();
	}

	TargetSelectfragment.OnTargetSelectListener Listener = new TargetSelectfragment.OnTargetSelectListener(){

		@Override
		public void targetSelect(long targetJinTileId) {
			Location locationInfo = LocationHelper.getLastLocation();
			if (locationInfo != null) {
				// tile at zoom level 19 under the player's position
				Tile tile = TileFactory.createTile(19,
						locationInfo.getLongitude(),
						locationInfo.getLatitude());
				long jinTileId = tile.getId();
				Tile mTile = mMainHomeFragment.getCurrentTile();
				if (mTile != null) {
					long sourceTileId = mTile.getId();
					if (buildingType == 23) {
						mStarStormManage.sendStarStormAttack(buildingType, generalBuildBtnModel.getFid(), jinTileId, 
								sourceTileId, targetJinTileId, starStormCallBack());
					}
				}
			} else {
				String error = getBaseView().getResources().getString(
						R.string.nolocation);
				GeoUtils.showToast(getContext(), error);
			}
		}
	};
	
	/**
	 * Passed to sendStarStormAttack; onBack ignores both the result and the error code, so no UI
	 * changes follow an attack.
	 */
	final ResultCallback<StarStormAttackModel> starStormCallBack(){
		return new ResultCallback<StarStormAttackModel>(){

			@Override
			public void onBack(StarStormAttackModel o, int errorCode) {
			}
			
		};
	}
	

	@Override
	protected void loadUi() {
		// The controller comes from the activity's location manager by class; loadUi runs in the
		// constructor, so it is set before any listener can fire.
		mStarStormManage = (StarStormController)mMainHomeFragment.getBaseActivity().getLocationManager().getModule(StarStormController.class);
		functionBtnLinear = (AdapterLinear)findViewById(R.id.general_list);
	}
	
	/**
	 * If the settings hold no entry for the type, the adapter is left unchanged and the previous
	 * buttons stay; otherwise gridInfo's description is overwritten in place.
	 */
	public void setPanelDisplay(int buildingType, GirdInfoModel gridInfo){
		this.buildingType = buildingType;
		this.gridInfo = gridInfo;
		GeneralBuildModel gBuildModel = mMainHomeFragment.getBaseActivity().getSettings().getBuildingInfo(buildingType);
		if(gBuildModel!=null){
			gridInfo.setBuildDes(gBuildModel.getDes());
			mAdapter = new GeneralBuildBtnAdapter(getContext(), gBuildModel.getFn(), btnClickListener);
			functionBtnLinear.setAdapter(mAdapter);
		}
	}
}
