/*
 * Shows a survey panel for one city grid, built from the JSON in the "queryInfo" argument, with
 * its connected entries in a horizontal list and routes drawn on the map from the city to each
 * linked grid. loadUi parses and reorders the data according to its mark, hooks the shared grid
 * tap gesture and the map listener, fills the header views and then draws the routes. Tapping a
 * grid sends a grid info query through the shared presenter, and the callback fills a
 * BuildingBaseInfoView on the main thread. backPressed removes route group 4 and detaches both
 * hooks.
 */
package com.lannetec.android.main.subfragment;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.listener.MapStateListener;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.gridselect.GridSelectController;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.cityobelisk.CityObeliskSurveyModel;
import com.lannetec.android.main.model.cityobelisk.ConnectCityFjtNetModel;
import com.lannetec.android.main.subfragment.adapter.CityFjtSurAdapter;
import com.lannetec.android.main.subfragment.view.BuildingBaseInfoView;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.widget.widgetcollection.NoFuzzyRecycler;
import com.widget.widgetcollection.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityFjtSurveyFragment extends BaseFragment {
	private NoFuzzyRecycler recyclerView;
	private CityFjtSurAdapter mCityFjtSurAdapter;
	private long cityGridId;
	private TextView cityName;
	private View cancel;
	private TextView name;
	private TextView maxTax;
	private TextView allEnergy;
	private TextView allNode;
	private CityObeliskSurveyModel queryInfo;
	/**
	 * Set to 1 or 2 from the parsed model's mark and stays 0 otherwise; it picks the name field
	 * that largeToSmallSort matches and is also handed to the adapter.
	 */
	private int mark;
	OutdoorGamePresenter mOutdoorServiceManage;
	BuildingBaseInfoView mBuildingBaseInfoView;
	private GridTapGesture mGridSelectControl;
	MapLannetec mMap;
	MapLayers mLayerMagr;
	private View conIcon;
	private EffectsManager mDrawManger;
	/**
	 * Grid style of the most recently tapped grid; createCallBack copies it when each query is
	 * sent.
	 */
	int buildingType;

	@Override
	public int getFramentResId() {
		return R.layout.city_fjt_sur_layout;
	}

	@Override
	public boolean backPressed() {
		// The gesture and map come from the activity and outlive this fragment, so its listeners
		// are cleared here to keep taps and zooms from reaching it after it closes.
		mDrawManger.getRouteHelper().removeGroup(4);
		mGridSelectControl.setEnabled(false);
		mGridSelectControl.setListener(null);
		mMap.setOnMapListener(null);
		return super.backPressed();
	}

	@Override
	protected void loadUi() {
		Bundle mBundle = getArguments();
		cityGridId = mBundle.getLong("cityGridId");
		String query = mBundle.getString("queryInfo");
		if (query != null) {
			CityObeliskSurveyModel temp = JSON.parseObject(query,
					CityObeliskSurveyModel.class);
			if (temp.getMark() == 1) {
				mark = 1;
				// For mark 1, a nonzero parent grid id adds the parent city as one more entry,
				// named "parCity—maxOn" and carrying the parent energy. The parent energy is also
				// added to the total so that handData's percentages cover it: a total of 300 plus
				// a parent of 100 gives 400.
				if (temp.getParGid() != 0) {
					ConnectCityFjtNetModel mConnectCityFjtNetModel = new ConnectCityFjtNetModel();
					mConnectCityFjtNetModel.setAreaName(temp.getParCity()
							+ "\u2014" + temp.getMaxOn());
					mConnectCityFjtNetModel.setGridId(temp.getParGid());
					mConnectCityFjtNetModel.setEnergy(temp.getParTotalEnergy());
					if (temp.getConnectlist() != null) {
						temp.getConnectlist().add(mConnectCityFjtNetModel);
					} else {
						List<ConnectCityFjtNetModel> mList = new ArrayList<>();
						mList.add(mConnectCityFjtNetModel);
						temp.setConnectlist(mList);
					}
					temp.setTotalEnergy(temp.getTotalEnergy()
							+ temp.getParTotalEnergy());
				}
				queryInfo = handData(temp);
			} else if (temp.getMark() == 2) {
				mark = 2;
				// Mark 2 skips the percentage step and moves the entry whose user name equals
				// maxPlayer to the front, instead of matching on area name.
				largeToSmallSort(temp.getConnectlist(), temp.getMaxPlayer());
				queryInfo = temp;
			}
		}
		// These modules are shared through the activity's location manager rather than created
		// here.
		mDrawManger = getBaseActivity().getLocationManager()
				.getChatModule();
		mMap = getBaseActivity().getMap();
		GridSelectController mGridSelectController = (GridSelectController) getBaseActivity()
				.getLocationManager().getModule(GridSelectController.class);
		mGridSelectControl = mGridSelectController.getGridSelector();
		mGridSelectControl.setEnabled(true);
		mGridSelectControl.setListener(gridSelectListener);
		mMap.setOnMapListener(mapListener);
		mLayerMagr = getBaseActivity().getLocationManager().getDataModule();
		// The home page's presenter: a new one would add its push observers again on every opening.
		mOutdoorServiceManage = (OutdoorGamePresenter) getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
		mBuildingBaseInfoView = new BuildingBaseInfoView(getActivity(),
				findViewById(R.id.baseinfo));
		// Kept hidden until a tap's query answers or unSelectGrid hides it again.
		mBuildingBaseInfoView.hide();
		cityName = (TextView) findViewById(R.id.survey_place);
		cancel = findViewById(R.id.survey_cancel);
		name = (TextView) findViewById(R.id.controller);
		conIcon = findViewById(R.id.conIcon);
		maxTax = (TextView) findViewById(R.id.max_tax);
		allEnergy = (TextView) findViewById(R.id.all_energy);
		allNode = (TextView) findViewById(R.id.node);
		recyclerView = (NoFuzzyRecycler) findViewById(R.id.net_recyclerView);
		// Needs queryInfo and every view above already set, because it reads all of them.
		setShowInfo();
		cancel.setOnClickListener(mOnclickListener);
		drawNetAtkCity();
	}

	/**
	 * Gathers the grid ids of the connect list first and then those of the son city list, skipping
	 * either list when it is null, and draws a route from cityGridId to each of them.
	 */
	private void drawNetAtkCity() {
		List<Long> boNdpositionOffsets = new ArrayList<>();
		if (queryInfo.getConnectlist() != null) {
			for (ConnectCityFjtNetModel e : queryInfo.getConnectlist()) {
				boNdpositionOffsets.add(e.getGridId());
			}
		}
		if (queryInfo.getSonCityGidList() != null) {
			for (Long e : queryInfo.getSonCityGidList()) {
				boNdpositionOffsets.add(e);
			}
		}
		mDrawManger.getRouteHelper().drawHorizonRoutes(
				boNdpositionOffsets, cityGridId);
	}

	private CityObeliskSurveyModel handData(CityObeliskSurveyModel temp) {
		int totalEnergy = temp.getTotalEnergy();
		List<ConnectCityFjtNetModel> mList = temp.getConnectlist();
		if (mList != null && mList.size() > 0) {
			for (ConnectCityFjtNetModel e : mList) {
				// Each percentage is the entry's share of the total, truncated to an int: energy
				// 150 of a total 400 is 37.5, stored as 37.
				e.setPercentage((int) ((double) e.getEnergy() / totalEnergy * 100));
			}
			largeToSmallSort(mList, temp.getMaxOn());

		}
		return temp;
	}

	// Sorts descending, then moves the entry matching maxOwner to the front.
	private void largeToSmallSort(List<ConnectCityFjtNetModel> mList,
			String maxOwner) {
		// Ordering comes from the model's own compareTo, and reversing it gives largest first.
		// Only the first name that matches is moved; if none matches, the plain descending order
		// stays.
		if (mList != null && !mList.isEmpty()) {
			Collections.sort(mList);
			Collections.reverse(mList);
			// Example: a sorted list A, B, C with maxOwner equal to C's name becomes C, A, B.
			if (mark == 1) {
				if (!mList.get(0).getAreaName().equals(maxOwner)) {

					int index = -1;
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getAreaName().equals(maxOwner)) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						ConnectCityFjtNetModel mConnectCityFjtNetModel = mList
								.get(index);
						mList.remove(index);
						mList.add(0, mConnectCityFjtNetModel);
					}
				}
			} else if (mark == 2) {
				if (!mList.get(0).getUserName().equals(maxOwner)) {

					int index = -1;
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getUserName().equals(maxOwner)) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						ConnectCityFjtNetModel mConnectCityFjtNetModel = mList
								.get(index);
						mList.remove(index);
						mList.add(0, mConnectCityFjtNetModel);
					}
				}

			}

		}
	}

	private void setShowInfo() {
		// The hot area name is used when no city name is present.
		if (queryInfo.getCity() != null) {
			cityName.setText(queryInfo.getCity());
		} else {
			cityName.setText(queryInfo.getHotAreaName());
		}
		conIcon.setVisibility(View.GONE);
		maxTax.setVisibility(View.VISIBLE);
		name.setText(GeoUtils.formatWan(queryInfo.getTotalEnergyTax(), 2));
		allEnergy.setText(GeoUtils.formatWan(queryInfo.getEnergyTax(), 2));
		allNode.setText(String.valueOf(queryInfo.getConnectSize()));
		recyclerView
				.setLayoutManager(new WrapContentLinearLayoutManager(
						getBaseActivity(), LinearLayout.HORIZONTAL,
						false));
		// The adapter receives the same list instance that was sorted in loadUi, so the front
		// entry appears first.
		mCityFjtSurAdapter = new CityFjtSurAdapter(getBaseActivity(),
				queryInfo.getConnectlist(), mark, mOnItemClickLitener);
		recyclerView.setAdapter(mCityFjtSurAdapter);
	}

	private View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getBaseActivity().goBack();
		}
	};

	private CityFjtSurAdapter.OnItemClickLitener mOnItemClickLitener = new CityFjtSurAdapter.OnItemClickLitener() {

		@Override
		public void onItemClick(ConnectCityFjtNetModel item) {
			// Moves the map to the tapped entry's grid.
			getBaseActivity().moveToGrid(item.getGridId());
		}
	};

	private GridTapGesture.OnGridSelectListener gridSelectListener = new GridTapGesture.OnGridSelectListener() {
		@Override
		public void onSelectGrid(Tile newItem) {
			// The query needs the player's own grid, built at level 19 from the last known
			// location; without a location only a toast is shown and nothing is queried.
			Location location = LocationHelper.getLastLocation();
			if (location != null) {
				long locGridId = TileFactory.createTile(19, location.getLongitude(),
						location.getLatitude()).getId();
				// Every tap zooms to the maximum level before the query is sent.
				mMap.setLevel(mMap.getMaxLevel());
				long cityId = newItem.getId();
				buildingType = mLayerMagr.getGridStyleColor(cityId);
				// Style 0 shows land info directly and sends no query.
				if (buildingType == 0) {
					mBuildingBaseInfoView.setlandShowInfo();
				} else {
					mOutdoorServiceManage.getMapPresenter().queryGridInfo(locGridId,
							cityId, createCallBack(newItem));
				}

			} else {
				GeoUtils.showToast(getBaseActivity(),
						getResources().getString(R.string.nolocation));
			}

		}

		@Override
		public void unSelectGrid(Tile newItem) {
			// The hide is posted to the main thread, like the updates in createCallBack.
			getBaseActivity().postToMain(new Runnable() {
				@Override
				public void run() {
					mBuildingBaseInfoView.hide();
				}
			});
		}
	};

	final ResultCallback<GirdInfoModel> createCallBack(final Tile sendTile) {
		final int sentBuildingType = buildingType;
		return new ResultCallback<GirdInfoModel>() {
			@Override
			public void onBack(final GirdInfoModel model, int todo) {
				if (todo == -1)
					return;
				// View updates are posted through postToMain.
				getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						mBuildingBaseInfoView.show();
						// Checked in this order: fence info, then alien building, then a nonzero
						// crystal count. If none applies, the view is shown with nothing new set.
						// The boolean passed on tells whether the current user owns the fence, and
						// building type 28 selects the Fjt layout.
						if (model.getFenceInfo() != null) {
							if (UserIdProvider.getUserId().equals(
									model.getFenceInfo().getOwnerId())) {
								if (model.getFenceInfo().getBuildingType() == 28) {
									mBuildingBaseInfoView
											.setFjtShowInfo(model, true);

								} else {
									mBuildingBaseInfoView
											.setbuildingShowInfo(model, true);
								}
							} else {
								if (model.getFenceInfo().getBuildingType() == 28) {
									mBuildingBaseInfoView.setFjtShowInfo(model,
											false);
								} else {
									mBuildingBaseInfoView
											.setbuildingShowInfo(model, false);
								}
							}
						} else if (model.getAlienBuilding() != null) {
							// This uses the grid style read when this query was sent, so a
							// later tap does not change it.
							if (sentBuildingType == 15) {
								mBuildingBaseInfoView.setAlienFjtInfo(model);
							} else if (sentBuildingType == 33 || sentBuildingType == 34) {
								mBuildingBaseInfoView.setAlienFjtInfo(model);
							} else if (sentBuildingType == 29 || sentBuildingType == 32) {
								mBuildingBaseInfoView.setFjtInfo(model);

							} else {
								mBuildingBaseInfoView.setAlienShowInfo(model);
							}
						} else if (model.getMaxProduceCrystalNum() != 0) {
							mBuildingBaseInfoView.setWildOreShowInfo(model);
						}
					}
				});
			}
		};

	}

	private MapStateListener mapListener = new MapStateListener() {

		// Angle and center changes are ignored; only level changes act.
		@Override
		public void onAngle(float angle, float prevAngle) {

		}

		@Override
		public void onCenter(Vec2 newCenter, Vec2 prevCenter) {

		}

		@Override
		public void onLevel(float level, float prevLevel) {
			// Above 17.5 the view mode is switched off with a 45 degree rotation, and below 17.5
			// it is switched on with 0 degrees. Exactly 17.5 changes nothing. The mode check keeps
			// a new rotation from starting on every level step within the same range.
			if (level > 17.5 && mMap.getViewMode()) {
				mMap.setViewMode(false);
				mMap.setRotationAngle(45, true);
			}
			if (level < 17.5 && !mMap.getViewMode()) {
				mMap.setViewMode(true);
				mMap.setRotationAngle(0, true);
			}
		}
	};
}
