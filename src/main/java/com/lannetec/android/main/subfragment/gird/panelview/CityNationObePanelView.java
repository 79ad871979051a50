/*
 * Shows the header of a selected city or nation building (owner name, a status line and an energy
 * bar) and places a button panel for that building in btn_layout. selecteBuildingPanelLoad
 * branches on buildingType. Types 33 and 34 show the building's life as progress and embed an
 * AlienObeliskPanelView. Types 29 and 32 hide the bar and embed a CityFjtPanelView; for 29 the
 * status text depends on the building's status. Each load builds a new child panel in place of the
 * last, and any other type only updates the name.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.TimeUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.widget.widgetcollection.MyProgressBar;

/**
 * 按建筑类型显示名字、状态、能量条和对应的按钮面板
 */
public class CityNationObePanelView extends BaseViewHolder {
	private TextView name, status;
	private MyProgressBar powerProgressBar;
	private LinearLayout btnLinearLayout;
	private MainHomeFragment mMainHomeFragment;

	private GirdInfoModel gridInfo;
	/**
	 * Only the most recently loaded child is kept; each load replaces the reference and the view.
	 */
	private AlienObeliskPanelView mAlienObeliskPanelView;// 塔+墙复用View
	private CityFjtPanelView mCityFjtPanelView;// 城市防御塔

	public CityNationObePanelView(Context context, MainHomeFragment mMainHomeFragment) {
		super(context, R.layout.city_nation_obe_panel_layout);
		this.mMainHomeFragment = mMainHomeFragment;
		// loadUi runs after super has inflated the layout, since it looks up views inside it.
		loadUi();
	}

	/**
	 * 创建复用View并放入按钮区域
	 */
	private void loadAlienObeliskPanelView(int buildingType, GirdInfoModel gridInfo) {
		mAlienObeliskPanelView = new AlienObeliskPanelView(getContext(), mMainHomeFragment);
		// The area is cleared first, so only one child panel sits in the button area at a time.
		btnLinearLayout.removeAllViews();
		btnLinearLayout.addView(mAlienObeliskPanelView.getBaseView());
		// The child gets the same gridInfo object, so any change it makes to the model is visible
		// here too.
		mAlienObeliskPanelView.setPanelDisplay(buildingType, gridInfo);
	}

	/**
	 * 创建城市防御塔View并放入按钮区域
	 */
	private void loadCityFjtPanelView(int buildingType, GirdInfoModel gridInfo) {
		mCityFjtPanelView = new CityFjtPanelView(getContext(), mMainHomeFragment);
		btnLinearLayout.removeAllViews();
		btnLinearLayout.addView(mCityFjtPanelView.getBaseView());
		mCityFjtPanelView.setPanelDisplay(buildingType, gridInfo);
	}

	@Override
	protected void loadUi() {
		name = (TextView) findViewById(R.id.cn_ower);
		status = (TextView) findViewById(R.id.cn_status);
		powerProgressBar = (MyProgressBar) findViewById(R.id.cn_fjt_power);
		this.btnLinearLayout = (LinearLayout) findViewById(R.id.btn_layout);
	}

	public void selecteBuildingPanelLoad(int buildingType, GirdInfoModel gridInfo) {
		this.gridInfo = gridInfo;
		// The name is set for every type, including types that match none of the branches below.
		name.setText(gridInfo.getAlienBuilding().getName());
		if (buildingType == 33) {
			powerProgressBar.setVisibility(View.VISIBLE);
			powerProgressBar.setMax(gridInfo.getAlienBuilding().getMaxLifeNum());
			int lifeNum = gridInfo.getAlienBuilding().getLifeNum();
			// Negative life is clamped to 0; for example, a life of -5 against a max of 100 shows
			// an empty bar.
			powerProgressBar.setProgress(lifeNum >= 0 ? lifeNum : 0);
			// 开始创建复用View
			loadAlienObeliskPanelView(buildingType, gridInfo);
			status.setText(getContext().getString(R.string.zyz) + getContext().getString(R.string.wxr));
		} else if (buildingType == 34) {
			powerProgressBar.setVisibility(View.VISIBLE);
			powerProgressBar.setMax(gridInfo.getAlienBuilding().getMaxLifeNum());
			int lifeNum = gridInfo.getAlienBuilding().getLifeNum();
			powerProgressBar.setProgress(lifeNum >= 0 ? lifeNum : 0);
			// 开始创建复用View
			loadAlienObeliskPanelView(buildingType, gridInfo);
			status.setText(getContext().getString(R.string.zyz) + getContext().getString(R.string.wxr));
		} else if (buildingType == 29) {
			// The button panel is loaded before the status text, and for this type the bar is
			// hidden afterwards.
			loadCityFjtPanelView(buildingType, gridInfo);
			// 按建筑状态 1、2、3 显示不同文字
			if (gridInfo.getAlienBuilding().getStatus() == 1) {
				// If either maxOn or maxPlayer is missing, the placeholder text is shown instead
				// of a partial value.
				if (gridInfo.getAlienBuilding().getMaxOn() == null || gridInfo.getAlienBuilding().getMaxPlayer() == null) {
					status.setText(getContext().getString(R.string.kzz) + getContext().getString(R.string.zw));
				} else {
					if (gridInfo.getAlienBuilding().getParCity() != null) {
						// With a parent city the text is built as prefix, parCity, maxOn,
						// maxPlayer, joined by dashes; without one it becomes prefix, maxOn, then
						// maxPlayer in parentheses.
						status.setText(getContext().getString(R.string.kzz) + gridInfo.getAlienBuilding().getParCity() + "—"+ gridInfo.getAlienBuilding().getMaxOn() + "—" + gridInfo.getAlienBuilding().getMaxPlayer());
					} else {
						status.setText(getContext().getString(R.string.kzz) + gridInfo.getAlienBuilding().getMaxOn() + "(" + gridInfo.getAlienBuilding().getMaxPlayer() + ")");
					}
				}
			} else if (gridInfo.getAlienBuilding().getStatus() == 2) {
				status.setText(getContext().getString(R.string.kzzzdz));
			} else if (gridInfo.getAlienBuilding().getStatus() == 3) {
				// 按当前格子是起点还是终点显示剩余时间
				if (gridInfo.getAlienBuilding().getRemainTime() > 0) {
					long cityGridId = mMainHomeFragment.getCurrentTile().getId();// 当前格子ID
					if (cityGridId == gridInfo.getAlienBuilding().getStartGid()) {
						status.setText(getContext().getString(R.string.zzrq)+ gridInfo.getAlienBuilding().getCname()+ getContext().getString(R.string.rqsysj)+ TimeUtils.formatChineseDuration(gridInfo.getAlienBuilding().getRemainTime()));
					} else if (cityGridId == gridInfo.getAlienBuilding().getEndGid()) {
						status.setText(getContext().getString(R.string.zzb)+ gridInfo.getAlienBuilding().getCname()+ getContext().getString(R.string.rq_sy)+ TimeUtils.formatChineseDuration(gridInfo.getAlienBuilding().getRemainTime()));
					}
				}
			}
			powerProgressBar.setVisibility(View.GONE);
		} else if (buildingType == 32) {
			// Type 32 shows the top player when there is one; its button panel is loaded after the
			// bar is hidden.
			if (gridInfo.getAlienBuilding().getMaxPlayer() != null) {
				status.setText(getContext().getString(R.string.zyz)+gridInfo.getAlienBuilding().getMaxPlayer());
			} else {
				status.setText(getContext().getString(R.string.zqqy) + getContext().getString(R.string.zw));
			}
			powerProgressBar.setVisibility(View.GONE);
			loadCityFjtPanelView(buildingType, gridInfo);
		}
	}
}
