/*
 * Controls the attack-missile row of a missile centre: its cost display, its produce button and
 * its production progress. checkAttackMissileProductionConditions looks up the energy and crystal
 * cost for the next level in game data. setProductionConditions compares those costs with the
 * user's stores to colour the cost icons and to enable or disable the produce button. A tap sends
 * a produce request with the player's tile, the selected tile and the centre's level; any reply
 * code other than -1 registers the returned event with ProductionMissileManager, applies the
 * resource changes and hides the panel. The exposed EventTimerListener moves the round progress
 * bar while production runs and, when it finishes, passes the produced missile to the centre's
 * list.
 */
package com.lannetec.android.main.subfragment.gird.view;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.handler.ProductionMissileManager;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.ProductionMissileEventModel;
import com.lannetec.android.main.model.missilecenter.ProductionMissileModel;
import com.lannetec.android.main.subfragment.gird.MissileCenterView;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

public class ProduceAttackMissileView extends BaseViewHolder{
	/**
	 * Upper bound on the next level; production is enabled only while nextMissileLevel is at most
	 * 12.
	 */
	private int MaxMissileCenterLevel = 12;
	MissileCenterView mMissileCenterView;
	
	View produce_missile_icon;
	private View produce_missile_energy_icon;
	private TextView produce_missile_energy_icon_num;
	private View produce_missile_crystal_icon;
	private TextView produce_missile_crystal_icon_num;
	private TextView missile_type;
	RoundProgressBar produce_missile_progressBar;

	public ProduceAttackMissileView(Context context,View view,MissileCenterView missileCenterView) {
		super(context, view);
		this.mMissileCenterView=missileCenterView;
		// Called after mMissileCenterView is set because loadUi reaches the fragment and activity
		// through it.
		loadUi();
	}

	
	private DrawRange drawRange;
	
	@Override
	protected void loadUi() {
		missile_type = (TextView) findViewById(R.id.missile_type);
		produce_missile_energy_icon = findViewById(R.id.produce_missile_energy_icon);
		produce_missile_energy_icon_num = (TextView)findViewById(R.id.produce_missile_energy_icon_num);
		produce_missile_crystal_icon = findViewById(R.id.produce_missile_crystal_icon);
		produce_missile_crystal_icon_num = (TextView)findViewById(R.id.produce_missile_crystal_icon_num);
		produce_missile_icon = findViewById(R.id.produce_missile_icon);
		produce_missile_progressBar = (RoundProgressBar) findViewById(R.id.produce_missile_progressBar);
		missile_type.setText(getContext().getResources().getString(R.string.attack_missile));
		produce_missile_icon.setOnClickListener(mOnClickListener);
		drawRange=(DrawRange) mMissileCenterView.getBuildingGirdFragment().getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
	}
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			long groundTileid=mMissileCenterView.getBuildingGirdFragment().getCurrentTile().getId();
			Location location=LocationHelper.getLastLocation();
			// Stays 0 when no location is known, and the produce request is still sent with that
			// 0.
			long currentTileId=0l;
			if(location!=null){
				Tile tile=TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
				 currentTileId=tile.getId();
			}
			// The level sent to the server is read from the centre view at tap time.
			int missileLevel=mMissileCenterView.getLevel();
			mMissileCenterView.getBuildingGirdFragment().getOutdoorServiceManage().getBuildingPresenter().produceMissiles(currentTileId, groundTileid,missileLevel, productionCallBack());
		}
	};
	

	final ResultCallback<ProductionMissileModel> productionCallBack(){
		return new ResultCallback<ProductionMissileModel>() {
			@Override
			public void onBack(final ProductionMissileModel arg0, int code) {
				// A code of -1 is treated as failure and does nothing; any other code applies the
				// result.
				if(code!=-1){
					BaseActivity baseActivity = mMissileCenterView.getBuildingGirdFragment().getMainHomeFragment().getBaseActivity();
					ProductionMissileManager manager = (ProductionMissileManager) 
							baseActivity.getLocationManager().getModule(ProductionMissileManager.class);
					// Registering the event result with the manager is what later feeds the timer
					// listener below.
					manager.addProductionMissileEvent(arg0.getEventResult());
					// The argument order is energy change, then crystal change.
					mMissileCenterView.getBuildingGirdFragment().getOutdoorServiceManage().addCrystalAndEnergy(arg0.getEnergyChange(), arg0.getCrystalChange());
					// Hiding the panel goes through postToMain so the view work runs on the main
					// thread.
					baseActivity.postToMain(
						new Runnable() {
							@Override
							public void run() {
								mMissileCenterView.getBuildingGirdFragment().getMainHomeFragment().hideOneselfGridPanelView(
										mMissileCenterView.getBuildingGirdFragment().getMainHomeFragment().getCurrentTile());
							}
						}
					);	
				}
			}
		};
	}

	
	/**
	 * 检查生产攻击导弹的条件是否满足
	 */
	private void setProductionConditions(int minEnergy,int minCrystal,int nextMissileLevel) {
		GmUser mUser=mMissileCenterView.getBuildingGirdFragment().getOutdoorServiceManage().getUserManager().getUser();
		int baseStoreEnergy =mUser.getBaseStoreEnergy();//能源
		int crystal = mUser.getCrystalNum();
		boolean isAvaliableEnergy = true,isAvaliableCrystal = true;
		// The cost labels are filled before the checks, so they show even when the player cannot
		// afford the missile.
		produce_missile_energy_icon_num.setText(GeoUtils.formatWan(minEnergy,2));
		produce_missile_crystal_icon_num.setText(GeoUtils.formatWan(minCrystal,2));
		// The comparison is inclusive, so 500 stored energy against a minEnergy of 500 counts as
		// available.
		if (baseStoreEnergy >= minEnergy) {
			produce_missile_energy_icon.setBackgroundResource(R.drawable.energy_available);
			isAvaliableEnergy = true;
		} else {
			produce_missile_energy_icon.setBackgroundResource(R.drawable.energy_disable);
			isAvaliableEnergy = false;
		}
		
		if (crystal >= minCrystal) {
			produce_missile_crystal_icon.setBackgroundResource(R.drawable.crystal_available);
			isAvaliableCrystal = true;
		} else {
			produce_missile_crystal_icon.setBackgroundResource(R.drawable.crystal_disable);
			isAvaliableCrystal = false;
		}
		// All three conditions must hold; for example, both resources affordable but
		// nextMissileLevel 13 still disables the button.
		if (isAvaliableEnergy && isAvaliableCrystal && nextMissileLevel <=MaxMissileCenterLevel){
			produce_missile_icon.setEnabled(true);
			produce_missile_icon.setBackgroundResource(R.drawable.produce_available);
		}else{
			produce_missile_icon.setEnabled(false);
			produce_missile_icon.setBackgroundResource(R.drawable.produce_disable);
		}
	}

	
	public void checkAttackMissileProductionConditions(int nextMissileLevel){
		// When game data is not loaded yet, the whole check is skipped and the icons and button
		// keep their last state.
		if(mMissileCenterView.getBuildingGirdFragment().getBaseActivity().getSettings().getGameData()!=null){
			JSONObject jsonObj=mMissileCenterView.getBuildingGirdFragment().getBaseActivity().getSettings().getGameData();
			//攻击导弹(生产攻击导弹所需要的能源和晶体)
			int energy= jsonObj.getJSONObject("produceMissileExpend").getJSONObject("level_"+nextMissileLevel).getIntValue("minEnergy");
			int crystal = jsonObj.getJSONObject("produceMissileExpend").getJSONObject("level_"+nextMissileLevel).getIntValue("minCrystal");
			setProductionConditions(energy, crystal,nextMissileLevel);
		}
	}
	
	public EventTimerListener getOnProductionGridEventListener() {
		return OnProductionGridEventListener;
	}

	public EventTimerListener OnProductionGridEventListener=new EventTimerListener() {
		
		@Override
		public void onTick(long arg0, int arg1, AbstractEventModel abstractEventModel) {
			// While ticking, the button stays disabled. arg1 sets the bar's maximum and arg0 its
			// progress, with negative values clamped to 0, so -5 shows as 0.
			produce_missile_icon.setEnabled(false);
			produce_missile_progressBar.setVisibility(View.VISIBLE);
			produce_missile_progressBar.setMax(arg1);
			produce_missile_progressBar.setProgress((int) arg0 >= 0 ? (int) arg0 : 0);
			
		}
		
		@Override
		public void onFinish(AbstractEventModel abstractEventModel) {
			// Resets the bar to 0 against the event's total time, and INVISIBLE keeps its layout
			// space while hiding it.
			produce_missile_progressBar.setMax((int) abstractEventModel.getTotalTime());
			produce_missile_progressBar.setProgress(0);
			produce_missile_icon.setEnabled(true);
			produce_missile_progressBar.setVisibility(View.INVISIBLE);
			// The cast requires a ProductionMissileEventModel; any other event type throws
			// ClassCastException here.
			ProductionMissileEventModel listener=(ProductionMissileEventModel)abstractEventModel;
			mMissileCenterView.updateMissileList(listener.getMissile());
		}

		@Override
		public long getGridId() {
			// Read afresh on each call, so it follows whichever tile the fragment currently holds.
			return  mMissileCenterView.getBuildingGirdFragment().getCurrentTile().getId();
		}
	};

}
