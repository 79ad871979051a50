/*
 * Shows the function buttons of an energy-warehouse building and sends the warehouse requests they
 * trigger. setPanelDisplay must run before any click: it stores the building type and grid info
 * and fills the button list from the settings' building info for that type. Buttons with fid 1 or
 * 2 send a single or list query built from the player's zoom-19 GPS tile and the displayed tile,
 * and fid 3 opens the grid info view. On success the callback hides the panel on the main thread,
 * adds the returned energy changes to the map user and posts that user on the event bus.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.EnergyWarehouseService;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.energyWarehouse.EnergyWarehouseModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.AdapterLinear;

public class EnergyWarehousePanelView extends BaseViewHolder {
	MainHomeFragment mMainHomeFragment;
	GeneralBuildBtnModel generalBuildBtnModel;
	private GeneralBuildPanelView mGeneralBuildPanelView;
	private AdapterLinear functionBtnLinear;
	private EnergyWarehouseService mEnergyWarehouseManage;
	private GeneralBuildBtnAdapter mAdapter;
	private int buildingType;
	GirdInfoModel gridInfo;
	public EnergyWarehousePanelView(Context context,
			MainHomeFragment mainHomeFragment,
			GeneralBuildPanelView generalBuildPanelView) {
		super(context, R.layout.general_building_button_layout);
		this.mMainHomeFragment = mainHomeFragment;
		this.mGeneralBuildPanelView = generalBuildPanelView;
		// loadUi reaches the service through mMainHomeFragment, so the fragment must be assigned
		// first.
		loadUi();
	}

	private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener() {
		@Override
		public void onItemClick(GeneralBuildBtnModel genBuildBtnModel) {
			// The last clicked button model is kept; fids other than 1, 2 and 3 do nothing else.
			generalBuildBtnModel = genBuildBtnModel;
			if (genBuildBtnModel.getFid() == 1) {
				sendRequest(genBuildBtnModel);
			}else if (genBuildBtnModel.getFid() == 2) {
				sendRequest(genBuildBtnModel);
			}else if (genBuildBtnModel.getFid() == 3) {
				mMainHomeFragment.hideGeneralBuildingPanelView();
				mMainHomeFragment.setGridInfo(gridInfo);
			}
		}
	};
	
	private ResultCallback<EnergyWarehouseModel> energyCallBack() {
		return new ResultCallback<EnergyWarehouseModel>() {

			@Override
			public void onBack(EnergyWarehouseModel m, int status) {
				if (status != -1) {
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

						@Override
						public void run() {
							mMainHomeFragment.hideGeneralBuildingPanelView();
						}
					});

					GmUser user = mMainHomeFragment.getBaseActivity().getLocationManager()
							.getMapModule().getUser();
					// Changes are deltas, and zero changes are skipped; for example, carry power
					// 50 with a change of -20 becomes 30.
					if(m.getPlayerEnergyChange()!=0){
						user.setCarryPower(user.getCarryPower()+ m.getPlayerEnergyChange());
					}
					if(m.getBaseEnergyChange()!=0){
						user.setBaseStoreEnergy(user.getBaseStoreEnergy()+ m.getBaseEnergyChange());
					}
					m.getEwEnergyChange();
					// The updated user is posted after both deltas are applied, so subscribers see
					// the new totals together.
					EventBusHolder.getBus().post(user);
				}
			}
		};
	}

	final void sendRequest(GeneralBuildBtnModel genBuildBtnModel) {
		Location location=LocationHelper.getLastLocation();
		if (location!=null) {
			long alternateTileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
			Tile endTile = mMainHomeFragment.getCurrentTile();
			// With no displayed tile, no request is sent and no toast is shown.
			if (endTile != null) {
				long endTileId = endTile.getId();
				// The fid both picks single or list query and is passed on with the building type.
				if(genBuildBtnModel.getFid() == 1){
					mEnergyWarehouseManage.queryWarehouse( buildingType, genBuildBtnModel.getFid(), alternateTileId, endTileId, energyCallBack());
				} else if(genBuildBtnModel.getFid() == 2){
					mEnergyWarehouseManage.queryWarehouseList( buildingType, genBuildBtnModel.getFid(), alternateTileId, endTileId, energyCallBack());
				} 
			}
		}else{
			GeoUtils.showToast(mMainHomeFragment.getBaseActivity(), getBaseView().getResources().getString(R.string.nolocation));
		}
	}
  
	@Override
	protected void loadUi() {
		mEnergyWarehouseManage = (EnergyWarehouseService) mMainHomeFragment.getBaseActivity().getLocationManager()
				.getModule(EnergyWarehouseService.class);
		functionBtnLinear = (AdapterLinear) findViewById(R.id.general_list);
	}

	public void setPanelDisplay(int type, GirdInfoModel gridInfoModel) {
		this.buildingType = type;
		this.gridInfo = gridInfoModel;
		GeneralBuildModel generalBuildModel = mMainHomeFragment
				.getBaseActivity().getSettings().getBuildingInfo(buildingType);
		// With no building info for the type, the adapter is not replaced, so any earlier buttons
		// stay.
		if (generalBuildModel != null) {
			mAdapter = new GeneralBuildBtnAdapter(getContext(),
					generalBuildModel.getFn(), btnClickListener);
			functionBtnLinear.setAdapter(mAdapter);
		}
	}
}
