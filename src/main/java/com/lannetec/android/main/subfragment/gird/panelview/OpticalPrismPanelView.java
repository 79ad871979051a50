/*
 * Shows the extra function buttons for a building panel. setPanelDisplay looks up the building
 * settings for the given type, copies its description into the grid model, and fills the button
 * list from that entry. A click on a button whose ftp is 1 hides the general building panel and
 * passes the stored grid model back to the home fragment. setPanelDisplay must run before any
 * click, because that is what sets the grid model the listener forwards.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.widget.widgetcollection.AdapterLinear;

public class OpticalPrismPanelView extends BaseViewHolder {
	MainHomeFragment mMainHomeFragment;
	private int buildingType;
	// 建筑物附加按钮功能
	private AdapterLinear functionBtnLinear;
	private GeneralBuildBtnAdapter mAdapter;
	private GeneralBuildPanelView mGeneralBuildPanelView;

 

	public OpticalPrismPanelView(Context context,
			MainHomeFragment mainHomeFragment, GeneralBuildPanelView generalBuildPanelView) {
		super(context, R.layout.general_building_button_layout);
		this.mMainHomeFragment = mainHomeFragment;
		this.mGeneralBuildPanelView=generalBuildPanelView;
		// loadUi runs after super has inflated the layout, so findViewById can resolve the list
		// view.
		loadUi();
	}

	@Override
	protected void loadUi() {
		functionBtnLinear = (AdapterLinear) findViewById(R.id.general_list);
	}

	/**
	 * Null until setPanelDisplay runs; the click listener forwards whatever this holds at click
	 * time.
	 */
	GirdInfoModel gridInfo;
	public void setPanelDisplay(int buildingType,GirdInfoModel gridInfo) {
		this.buildingType = buildingType;
		this.gridInfo=gridInfo;
		
		GeneralBuildModel generalBuildModel = mMainHomeFragment.getBaseActivity().getSettings()
				.getBuildingInfo(buildingType);
		// With no settings entry for the type, the previous adapter and the grid description stay
		// as they were.
		if (generalBuildModel != null) {
			// This writes into the caller's model, so the fragment sees the description on the
			// same object it later receives.
			this.gridInfo.setBuildDes(generalBuildModel.getDes());
			mAdapter = new GeneralBuildBtnAdapter(getContext(),
					generalBuildModel.getFn(), btnClickListener);
			functionBtnLinear.setAdapter(mAdapter);
		}

	}	

	GeneralBuildBtnModel generalBuildBtnModel;
	/** 按钮监听 */
	private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener() {
		@Override
		public void onItemClick(GeneralBuildBtnModel model) {
			generalBuildBtnModel=model;			
			// Only ftp 1 has an effect; ftp 0 and any other value do nothing.
			if (model.getFtp()==1) {
				mMainHomeFragment.hideGeneralBuildingPanelView();
				mMainHomeFragment.setGridInfo(gridInfo);
			} else if (model.getFtp()==0) {
			}

		}
	};
 
}
