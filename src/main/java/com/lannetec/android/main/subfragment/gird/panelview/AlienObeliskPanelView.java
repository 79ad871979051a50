/*
 * Drives the bottom panel for one building: it fills a row of function buttons and turns a button
 * press into a missile launch. setPanelDisplay must run first, because it stores the building type
 * and grid info and builds the buttons from the settings. A press requests the missile list for
 * the current tile, and createCallBack either shows a toast or opens a TreasureSelectDialog.
 * Choosing a missile stores it in the missile field and either launches it at the tile under the
 * player's last known position or, for a low-level user against some targets, first asks through
 * AttackConfirmDialog. The confirm listener then launches that stored missile.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.AttackConfirmDialog;
import com.lannetec.android.main.dialog.TreasureSelectDialog;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.AdapterLinear;

import java.util.List;

public class AlienObeliskPanelView extends BaseViewHolder {

	/**
	 * Container that creates one button view per item from the adapter set in setPanelDisplay.
	 */
	private AdapterLinear functionBtnLinear;
	MainHomeFragment mMainHomeFragment;
	GirdInfoModel gridInfo;

	/**
	 * Missile picked in the selection dialog, kept so the confirm listener can launch it later; it
	 * stays null until a selection is made.
	 */
	MissilesModel missile;
	private int buildingType;
	private GeneralBuildBtnAdapter mAdapter;
	/**
	 * User level below which some targets trigger an extra confirmation before launch.
	 */
	int LEVEL_LIMIT = 5;
	public AlienObeliskPanelView(Context context, MainHomeFragment mainHomeFragment) {
		super(context, R.layout.general_building_button_layout);
		this.mMainHomeFragment = mainHomeFragment;
		loadUi();
	}

	@Override
	protected void loadUi() {
		functionBtnLinear = (AdapterLinear)findViewById(R.id.general_list);
	}

	/**
	 * 显示底部拦建筑 而且底部显示建筑用途
	 * @param information
	 */
	public void setPanelDisplay(int buildingType, GirdInfoModel information) {
		this.buildingType = buildingType;
		this.gridInfo = information;
		// When no data exists for the type, the description is left unchanged and any earlier
		// adapter stays in place.
		GeneralBuildModel gInformation = mMainHomeFragment.getBaseActivity().getSettings().getBuildingInfo(this.buildingType);
		if (gInformation != null) {
			this.gridInfo.setBuildDes(gInformation.getDes());
			mAdapter = new GeneralBuildBtnAdapter(getContext(), gInformation.getFn(), btnClickListener);
			functionBtnLinear.setAdapter(mAdapter);
		}

	}

	private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = 
			new GeneralBuildBtnAdapter.OnItemClickLitener() {

		@Override
		public void onItemClick(GeneralBuildBtnModel model) {
			//获取导弹
			long tileId = mMainHomeFragment.getCurrentTile().getId();
			// The list request finishes in createCallBack; the pressed model is not read, so every
			// button does the same.
			mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().requestMissileList(tileId, createCallBack());
		}
	};
	
	private TreasureSelectDialog.TreasureSelectListener mMissileSelecteListener = new TreasureSelectDialog.TreasureSelectListener(){

		@Override
		public void selecteMissile(final MissilesModel model) {
			if(model != null) {
				missile = model;
				long tileId = mMainHomeFragment.getCurrentTile().getId();
				long taskId = model.getMcId();
				Location location = LocationHelper.getLastLocation();
				if(location != null){
					// The destination is the tile under the player's last known position; the
					// selected grid tile is passed separately as the third argument.
					long destTileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
					int layerId = mMainHomeFragment.getLayerMagr().getGridStyleColor(tileId);
					// Example: a level 3 user on a grid whose style color id is 5, or whose alien
					// building is above level 1, gets the confirm dialog instead; a user at level
					// 5 or higher always launches directly.
					if(mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser().getLevel() < LEVEL_LIMIT &&
							(layerId == 5 || (gridInfo.getAlienBuilding() != null && gridInfo.getAlienBuilding().getLevel() > 1))) {//不满足攻击条件时 做提示性攻击
						showAttackConfirmDialog();
						return;
					}
					mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().launchMissile(destTileId, taskId, tileId, model.getItemId());
					mMainHomeFragment.hideCityNationObePanelView();
				}else 
					GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}

		}
		
	};

	/**
	 * 下载导弹
	 */
	final ResultCallback<List<MissilesModel>> createCallBack() {
		return new ResultCallback<List<MissilesModel>>() {

			@Override
			public void onBack(final List<MissilesModel> result, final int what) {
				// A what of -1 ends silently, with no toast.
				if(what == -1)
					return;
				if(result == null || result.size() ==0) {
					// The toast is posted through postToMain, while the dialog below is shown
					// straight from the callback.
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
						
						@Override
						public void run() {
							GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_appropriate_missile));
						}
					});
					return;
				}
				showMissileListDialog(result);
			}
		};
	}
	
	final void showAttackConfirmDialog() {
		AttackConfirmDialog dialog = new AttackConfirmDialog(getContext(), mConfiListener);
		dialog.show();
	}
	
	private AttackConfirmDialog.ConfirmListener mConfiListener = new AttackConfirmDialog.ConfirmListener() {
		
		@Override
		public void confirm(boolean confirm) {
			if(confirm){
				long tileId = mMainHomeFragment.getCurrentTile().getId();
				// showAttackConfirmDialog is only called from the selection listener here, right
				// after missile is set, so the field holds that choice.
				long taskId = missile.getMcId();
				Location location = LocationHelper.getLastLocation();
				// Without a location the confirmation does nothing and shows no message, unlike
				// the selection path.
				if(location != null){
					long destTileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
					mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().launchMissile(destTileId, taskId, tileId, missile.getItemId());
					mMainHomeFragment.hideCityNationObePanelView();
				}
			}
		}
	};
	
	final void showMissileListDialog(final List<MissilesModel> list) {
		FragmentManager fragmentManager = mMainHomeFragment.getBaseActivity().getFragmentManager();
		// The dialog is shown through the activity's fragment manager with the tag "dialog".
		TreasureSelectDialog dialog = TreasureSelectDialog.newInstance(list, mMissileSelecteListener);
		dialog.show(fragmentManager, "dialog");
	}

}
