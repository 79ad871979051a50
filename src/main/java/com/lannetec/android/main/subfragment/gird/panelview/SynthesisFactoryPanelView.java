/*
 * Lists a building's function buttons and sends prop synthesis requests for it. setPanelDisplay
 * fills the button list from the building's settings. A click with fid 2 closes the panel and
 * hands the grid info to the home fragment. A click with fid 1 opens PropsSyntheticDialog, giving
 * it this panel, and then closes the panel. sendSynthesisRequest is the public entry that sends a
 * request built from the player's zoom-19 tile, the current tile, the stored building type and the
 * fid of the last clicked button. On any error code other than -1, the callback resets the default
 * robot on the main thread.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.PropsSynthesisController;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.synthesisFactory.PropsSynthesisModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.dialog.PropsSyntheticDialog;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.AdapterLinear;

public class SynthesisFactoryPanelView extends BaseViewHolder {

	/**
	 * Set by setPanelDisplay and sent unchanged with every synthesis request.
	 */
	private int buildingType;
	private GeneralBuildPanelView mGeneralBuildPanelView;
	private AdapterLinear functionBtnLinear;
	MainHomeFragment mMainHomeFragment;
	GirdInfoModel gridInfo;
	/**
	 * The last clicked button; sendSynthesisRequest reads its fid, so a button must be clicked
	 * first, and after a fid-1 click opened the dialog the request carries fid 1.
	 */
	GeneralBuildBtnModel generalBuildBtnModel;
	private PropsSynthesisController mSynthesisFactoryManage;
	
	private GeneralBuildBtnAdapter mAdapter;
	private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener(){

		@Override
		public void onItemClick(GeneralBuildBtnModel model) {
			generalBuildBtnModel = model;
			// This panel branches on fid, whereas the star storm panel branches on ftp.
			if(model.getFid() == 2){
				mMainHomeFragment.hideGeneralBuildingPanelView();
				mMainHomeFragment.setGridInfo(gridInfo);
			}else if(model.getFid() == 1){
				// The dialog gets this panel instance, which gives it access to
				// sendSynthesisRequest.
				PropsSyntheticDialog dialog = new PropsSyntheticDialog(getContext(), mMainHomeFragment.getBaseActivity(), SynthesisFactoryPanelView.this);
				dialog.show();
				// The panel is hidden only after the dialog is shown; buildingType and
				// generalBuildBtnModel keep their values for the later request.
				mMainHomeFragment.hideGeneralBuildingPanelView();
			}
		}
	};
	
	public SynthesisFactoryPanelView(Context context,MainHomeFragment baseFragment,GeneralBuildPanelView generalBuildPanelView) {
		super(context, R.layout.general_building_button_layout);
		this.mMainHomeFragment = baseFragment;
		this.mGeneralBuildPanelView = generalBuildPanelView;
		loadUi();
	}

	
	private ResultCallback<PropsSynthesisModel> synthesisCallBack(){
		return new ResultCallback<PropsSynthesisModel>(){

			@Override
			public void onBack(PropsSynthesisModel o, int errorCode) {
				// Only -1 counts as failure, so 0 and any other code trigger the reset; posting
				// keeps setDefaultRobot on the main thread.
				if (errorCode != -1) {
					mMainHomeFragment.getBaseActivity().postToMain(
							new Runnable() {
								@Override
								public void run() {
									mMainHomeFragment
											.setDefaultRobot();
								}
							});
				}
			}
			
		};
	}
	
	@Override
	protected void loadUi() {
		mSynthesisFactoryManage = (PropsSynthesisController)mMainHomeFragment.getBaseActivity().getLocationManager().getModule(PropsSynthesisController.class);
		functionBtnLinear = (AdapterLinear)findViewById(R.id.general_list);
	}
	
	/**
	 * propTypeId and propGrade are passed straight through; a missing location shows a toast,
	 * while a null current tile makes the call do nothing without a message.
	 */
	public void sendSynthesisRequest(int propTypeId, int propGrade){
		Location locationInfo = LocationHelper.getLastLocation();
		if (locationInfo != null) {
			// tile at zoom level 19 under the player's position
			Tile tile = TileFactory.createTile(19,
					locationInfo.getLongitude(), locationInfo.getLatitude());
			long jinTileId = tile.getId();
			Tile mTile = mMainHomeFragment.getCurrentTile();
			if (mTile != null) {
				long sourceTileId = mTile.getId();
				mSynthesisFactoryManage.requestSynthesis(buildingType, generalBuildBtnModel.getFid(),jinTileId, sourceTileId, propTypeId, propGrade, synthesisCallBack());
			}
		} else {
			String error = getBaseView().getResources().getString(R.string.nolocation);
			// Unlike the star storm panel, this toast uses the activity as its context.
			GeoUtils.showToast(mMainHomeFragment.getBaseActivity(), error);
		}
	}
	
	/**
	 * If the settings hold no entry for the type, the adapter is not replaced; otherwise
	 * gridInfo's description is overwritten in place.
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
