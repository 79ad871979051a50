/*
 * Drives the bottom panel for another player's obelisk-type building (settings entry and entity
 * type 28). setGridPanel fills in the owner name, the area and a life bar, then builds the
 * buttons: fn4 when the fence is type 28 and its organization differs from the user's, fn2
 * otherwise. The button listener dispatches on fid. Fid 3 queries invasion info and opens
 * NetWorkSurveyFragment with the reply. Fid 2 asks for confirmation, then begins an invasion and
 * draws a route segment. Fid 11 fetches missiles, shows a picker and launches the chosen one. Each
 * action needs the last known location and uses the fragment's current tile as its target.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.dialog.TreasureSelectDialog;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.model.obelisk.BegainInvasionObeliskModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.NetWorkSurveyFragment;
import com.lannetec.android.main.subfragment.dialog.InvasionConfirmDialog;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;
import com.widget.widgetcollection.AdapterLinear;
import com.widget.widgetcollection.MyProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 风机塔按钮面板
 */
public class OtherObeliskPanelView extends BaseViewHolder {
	MainHomeFragment mMainHomeFragment;
	// 建筑物附加按钮功能
	private AdapterLinear functionBtnLinear;
	private GeneralBuildBtnAdapter mAdapter;
	private TextView area_name,ower_name;
	private MyProgressBar lifeProgressBar ;
	ObeliskManager mObeliskManage ;
	EffectsManager mDrawManger;
	private MainDataManager mSerMangr;

	public OtherObeliskPanelView(Context context,
			MainHomeFragment mainHomeFragment) {
		super(context, R.layout.other_obelisk_panel_layout);
		this.mMainHomeFragment = mainHomeFragment;
		loadUi();
	}
	
	@Override
	protected void loadUi() {
		 // These modules come from the activity's location manager, so mMainHomeFragment must be
		 // assigned before loadUi runs, as the constructor does.
		 mObeliskManage =(ObeliskManager)this.mMainHomeFragment.getBaseActivity().getLocationManager().getModule(ObeliskManager.class);
		mDrawManger=(EffectsManager)this.mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule();
		mSerMangr=(MainDataManager)this.mMainHomeFragment.getBaseActivity().getLocationManager().getMapModule();
		
		
		
		area_name = (TextView) findViewById(R.id.area_name);
		ower_name = (TextView) findViewById(R.id.ower_name);
		lifeProgressBar = (MyProgressBar) findViewById(R.id.cn_fjt_power);
		functionBtnLinear = (AdapterLinear) findViewById(R.id.general_list);
	}

	public void setGridPanel(GirdInfoModel gridInfo) {
		this.gridInfo=gridInfo;
		// Fence info and obelisk info are dereferenced directly, so the model must carry both.
		ower_name.setText(gridInfo.getFenceInfo().getPlayerNickname());
		area_name.setText("区域："+gridInfo.getObeliskInfo().getAreaName());
		lifeProgressBar.setMax(gridInfo.getFenceInfo().getMaxLifeNum());
		// Negative life is shown as zero, e.g. -5 becomes 0; values above the max are not clamped
		// here.
		int num = gridInfo.getFenceInfo().getLifeNum()<0?0:gridInfo.getFenceInfo().getLifeNum();
		lifeProgressBar.setProgress(num);
		setPanelDisplay(gridInfo);
	}
	
	public void hide(){
		// INVISIBLE keeps the panel's layout space, unlike GONE.
		getBaseView().setVisibility(View.INVISIBLE);
	}

	/**
	 * Set by setGridPanel; setPanelDisplay works on its parameter rather than this field.
	 */
	private GirdInfoModel gridInfo;

	/**
	 * 设置底部面板内容
	 */
	public void setPanelDisplay(GirdInfoModel girdInfo) {		
		// Without a settings entry for type 28, the existing adapter is kept.
		GeneralBuildModel generalBuildModel = mMainHomeFragment.getBaseActivity().getSettings()
				.getBuildingInfo(28);
		if (generalBuildModel != null) {
			if (girdInfo.getFenceInfo() != null
					&& girdInfo.getFenceInfo().getBuildingType() == 28) {
				//判断是否同输出塔一个组织
				if(mSerMangr.getUser().getOrganization()!=girdInfo.getFenceInfo()
						.getOrganization()){
					// A different organization gets the fn4 button set; the same organization, or
					// a fence that is missing or not type 28, gets fn2.
					mAdapter = new GeneralBuildBtnAdapter(getContext(),generalBuildModel.getFn4(), btnClickListener);
				}else{
					mAdapter = new GeneralBuildBtnAdapter(getContext(),generalBuildModel.getFn2(), btnClickListener);
				}
			}else{
				mAdapter = new GeneralBuildBtnAdapter(getContext(),generalBuildModel.getFn2(), btnClickListener);
			}
			functionBtnLinear.setAdapter(mAdapter);
		}
	}

	/**
	 * Holds the most recently clicked button model.
	 */
	GeneralBuildBtnModel generalBuildBtnModel;

	// 按钮监听
	private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener() {
		@Override
		public void onItemClick(GeneralBuildBtnModel model) {
			generalBuildBtnModel = model;
			
			// Every action, including ones that don't use the player's tile, is refused with a
			// toast when no location is known.
			Location loc = LocationHelper.getLastLocation();		    
			
			if (null == loc) {
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
				return;
			}
			
			// The player's own tile id, sent as the source alongside the selected target tile.
			long tileId = TileFactory.createTile(19, loc.getLongitude(), loc.getLatitude()).getId();
			Tile currentLoc = mMainHomeFragment.getCurrentTile();		
			
			// Fid 3 silently does nothing when no tile is selected; the reply goes to
			// queryOnCallBack.
			if(model.getFid()==3){
				if(null!=currentLoc){					
					long objectTileId = currentLoc.getId();
					int entityTypeId = 28;
					int playId = model.getFid();
					mObeliskManage.requestInvadeInfo(entityTypeId, playId, tileId, objectTileId, queryOnCallBack());
				}							
			}else if(model.getFid()==2){//入侵风机塔
				// Invasion is offered only when havaFjt finds that the user owns an obelisk;
				// otherwise a toast asks them to build one first.
				if(havaFjt()){
					InvasionConfirmDialog invasionConfirmDialog  =new InvasionConfirmDialog(getContext());
					invasionConfirmDialog.setInvasionConfirmListener(confirmListener);
					invasionConfirmDialog.show();					
				}else{
					GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.xjfjt_first));
				}				
			}
			else if(model.getFid()==11 && null!=currentLoc){//发射导弹
				 long objectTileId = currentLoc.getId();
				  mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().requestMissileList(objectTileId,createCallBack());
			}
		}
	};


	InvasionConfirmDialog.OnInvasionConfirmListener confirmListener = new InvasionConfirmDialog.OnInvasionConfirmListener() {
		
		@Override
		public void confirm(boolean confirm) {
			if(confirm){
				
				// Location and the current tile are read again, since they may have changed while
				// the dialog was open.
				Location loc = LocationHelper.getLastLocation();
				
				if (null == loc) {
					GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
					return;
				}
				
				long tileId = TileFactory.createTile(19, loc.getLongitude(), loc.getLatitude()).getId();
				Tile currentLoc = mMainHomeFragment.getCurrentTile();		
				
				if (null == currentLoc) {
					return;
				}
				long objectTileId = currentLoc.getId();
				int entityTypeId = 28;
				// Play id 3 is sent here even though the invasion button has fid 2.
				int playId = 3;//入侵风机塔
				mObeliskManage.beginInvasion(entityTypeId, playId, tileId, objectTileId, invasionOnCallBack());
				// The target tile id is stored in the manager after the request is issued.
				mObeliskManage.setGridId(objectTileId);
			}
			
		}
	};

	/**
	 *弹出武器选择面板回调
	 */
	final ResultCallback<List<MissilesModel>> createCallBack() {			
		
		ResultCallback<List<MissilesModel>> invase = new ResultCallback<List<MissilesModel>>() {
				@Override
				public void onBack(final List<MissilesModel> models ,int errid) {
					
					// An errid of -1 drops the response without feedback; a null or empty list
					// posts a toast to the main thread.
					if (errid != -1) {												
						if (models != null &&models.size()!=0) {
							// The picker is shown straight from onBack, unlike the toast, which is
							// posted to the main thread.
							showMissileListDialog(models);							
						} else  {
							mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
				                @Override
				                public void run() {
									GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_appropriate_missile));
				                }
				            });							                					
						}
					}
				}
			};		
		return invase;
	}
	
	/**
	 * 弹出导弹选择面板
	 */
	final void showMissileListDialog(List<MissilesModel> missiles){
	    FragmentManager mg = mMainHomeFragment.getBaseActivity().getFragmentManager();                		    
	    TreasureSelectDialog mdialog = TreasureSelectDialog.newInstance(missiles, mMissileSelecteListener);
	    mdialog.show(mg, "dialog");		
	}
	
	private TreasureSelectDialog.TreasureSelectListener mMissileSelecteListener = new TreasureSelectDialog.TreasureSelectListener() {       
        @Override
        public void selecteMissile(MissilesModel mModel) {
            // A null selection does nothing.
            if(mModel!=null){
                missile = mModel;
                long objectTileId = mMainHomeFragment.getCurrentTile().getId();
                long missileCenterID = mModel.getMcId();        
                Location loc = LocationHelper.getLastLocation();                
                if (null != loc) {
                    long effcance_tile = TileFactory.createTile(19, loc.getLongitude(), loc.getLatitude()).getId();
                    // The target tile is marked on the layer before the launch request, and the
                    // panel is hidden afterwards; if no location is known, a toast appears and the
                    // panel stays open.
                    mMainHomeFragment.getLayerMagr().markTargetTile(objectTileId);
                    mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().launchMissile(effcance_tile,missileCenterID,objectTileId, mModel.getItemId());
                    mMainHomeFragment.hideOtherObeliskPanelView();
                } else {
                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                }               
            }
        }
    };
	

	/**
	 * The last missile chosen in the picker.
	 */
	MissilesModel missile;
	/**
	 * 风机塔操作的回调
	 */
	final ResultCallback<BegainInvasionObeliskModel> invasionOnCallBack() {
        		
		ResultCallback<BegainInvasionObeliskModel> invase = new ResultCallback<BegainInvasionObeliskModel>() {
				@Override
				public void onBack(BegainInvasionObeliskModel result ,final int errid) {
					// An errid of -1 is ignored; otherwise a route segment is drawn from the
					// source grid to the end grid.
					if (errid != -1) {
						
						ObeliskNetwork network = result.getNetwork();
						
						List<Long> areaList = new ArrayList<Long>();
		
						HashMap<Long, Object> obeliskMap = new HashMap<Long, Object>();// 风机塔Map	 
						
						network.getObeliskInfoList();
						
						//源风机塔id	
						long fromGridId = result.getFromGridId();
						//目标风机塔id
						Tile targetTile = new Tile(result.getEndGridId());
						Tile sourceTile = new Tile(fromGridId);
						
						int dis=   GeoUtils.pixelDistance(sourceTile, targetTile);
						
						long areaId = result.getEndGridId();
						
						// The source colour comes from the result, and the target colour from the
						// network it carries.
						int sourceColor = GeoUtils.parseColor(result.getFromColor());
						
						int targetColor = GeoUtils.parseColor(network.getColor());
						
						// Width is the pixel distance times 1000, clamped to 3000..10000: a
						// distance of 2 gives 2000, raised to 3000; 5 gives 5000; 12 gives 12000,
						// cut to 10000.
						int width = dis *1000;
						width = width>10000?10000:width;		
						width = width<3000?3000:width;
						
						mDrawManger.getRouteHelper().drawSegment(fromGridId, areaId, sourceColor, targetColor, width);
											
					}
				}
			};		
		return invase;
	}
	
	
	final ResultCallback<String> queryOnCallBack() {
		ResultCallback<String> callBack = new ResultCallback<String>() {
				@Override
				public void onBack(final String data, int errid) {

					// errid is not checked, so every reply opens the survey fragment with the raw
					// string under "queryInfo", on the main thread.
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							Bundle b = new Bundle();
							b.putString("queryInfo", data);
							mMainHomeFragment.getBaseActivity().showFragment(
									"",
									NetWorkSurveyFragment.class
											.getName(), b);
						}
					});

				}
			};
		return callBack;
	}
	
	/**
	 * 是否有风机塔
	 */
	final boolean havaFjt(){
		GmUser user=mMainHomeFragment.getBaseActivity().getLocationManager().getMapModule().getUser();
		// The user counts as owning an obelisk only with a non-null network id and a non-zero
		// obelisk id.
		if(user.getNetworkId()==null || user.getObeId()==0){
			return false;
		}
		
		return true;
	}
		
}
