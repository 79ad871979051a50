/*
 * Lets the player pick a target grid tile on the full map (type 1) or shows a given tile (type 2),
 * chosen by the "type" argument. In type 1, loadUi turns on the shared grid tap gesture, centres
 * on the player's last location and draws a range around it. A tap then passes a style check and a
 * distance check, and finally a server query whose reply shows and enables confirm only when the
 * tile's fence belongs to the user or their organization. Confirm hands the stored tileId to the
 * serialized listener and goes back. In type 2, tapping is disabled and an animation plays on the
 * passed gridId. Back restores the saved map centre and removes any drawn range.
 */
package com.lannetec.android.game.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.gridselect.GridSelectController;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.animtor.AnimatorPointModel;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

import java.io.Serializable;

/**
 * 大地图选择目标
 */
public class BigMapFragment extends BaseFragment {
	OutdoorGamePresenter mOutdoorServiceManage;
	MapLannetec mMap;
	MapLayers mLayerMagr;
	private String TAG = "Outdoor";
	private Vec2 mCenter;
	/**
	 * Style code of the last tapped tile, from MapLayers.getGridStyleColor; -1 until a tile is
	 * tapped.
	 */
	int buildType = -1;
	private GridTapGesture mGridSelectControl;
	OnTargetSelectListener Listener;

	private DrawRange drawRange;

	private TextView action_title;

	/**
	 * Handle returned by DrawRange.addRange in type 1; it stays 0 otherwise, which backPressed
	 * reads as nothing to remove.
	 */
	private int id;

	private long gridId = 0;

	private int type;

	View queding, quxiao;

	/**
	 * Largest per-axis tile distance allowed between the player's level-19 tile and a tapped tile;
	 * also the radius passed to addRange.
	 */
	int DEFAULT_RANGE = 5;

	@Override
	public int getFramentResId() {
		return R.layout.target_select_fragmentl;
	}

	@Override
	protected void loadUi() {
		action_title = (TextView) findViewById(R.id.action_title);
		queding = findViewById(R.id.confirmed);
		quxiao = findViewById(R.id.cancle);
		mOutdoorServiceManage = (OutdoorGamePresenter) getBaseActivity().getLocationManager().getModule(
				OutdoorGamePresenter.class);

		mMap = getBaseActivity().getMap();
		mLayerMagr = (MapLayers) getBaseActivity().getLocationManager().getModule(MapLayers.class);
		mGridSelectControl = ((GridSelectController) getBaseActivity().getLocationManager().getModule(
				GridSelectController.class)).getGridSelector();
		// draw_range
		drawRange = (DrawRange) getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
		Bundle bundle = getArguments();
		type = bundle.getInt("type");
		// Only 1 and 2 are handled; any other type leaves the gesture as it was, draws nothing and
		// keeps both buttons hidden.
		if (type == 1) {
			// The listener arrives through the arguments Bundle, which is why
			// OnTargetSelectListener extends Serializable.
			Listener = (OnTargetSelectListener) bundle.getSerializable("TargetSelect");
			mGridSelectControl.setListener(gridSelectListener);
			mGridSelectControl.setEnabled(true);
			mGridSelectControl.setMapLayer(mLayerMagr.getBaseTileSource());

			action_title.setText(getBaseActivity().getResources().getString(R.string.sel_grid));
			action_title.setTextColor(getBaseActivity().getResources().getColor(
					R.color.target_selecte_layout_blue_text_color));

			Location clocation = LocationHelper.getLastLocation();
			if (clocation != null) {
				// Level-19 tile under the last fix; onSelectGrid compares tapped tiles against a
				// tile built the same way.
				Tile startTile = TileFactory.createTile(19,
						clocation.getLongitude(), clocation.getLatitude());
				getBaseActivity().moveToPoint(startTile);
				id = drawRange.addRange(startTile.getId(), DEFAULT_RANGE);
			} else {
				GeoUtils.showToast(getBaseActivity(), getResources().getString(R.string.nolocation));
			}
	
		} else if (type == 2) {

			gridId = bundle.getLong("gridId");
			mGridSelectControl.setListener(null);
			mGridSelectControl.setEnabled(false);
			action_title.setText(getBaseActivity().getResources().getString(R.string.shil_con_grid));
			action_title.setTextColor(getBaseActivity().getResources().getColor(
					R.color.target_selecte_layout_blue_text_color));
			Tile startTile = new Tile(gridId);
			getBaseActivity().moveToPoint(startTile);
			AnimatorPointModel apm = new AnimatorPointModel(
					"nlhd", 6000);
			// Marks the passed tile with a 6000-long animation instead of a range, so id stays 0
			// in this mode.
			drawRange.playAnimation(apm, GeoUtils.createPointFromCode(gridId));
		}
		   
		queding.setOnClickListener(btnClick);
		quxiao.setOnClickListener(btnClick);
		
		// Both buttons start hidden with confirm disabled; only a matching grid query reply in
		// type 1 shows them.
		queding.setEnabled(false);
		queding.setVisibility(View.INVISIBLE);
		quxiao.setVisibility(View.INVISIBLE);
		// Saved so backPressed can return the map to where it was when the fragment opened.
		mCenter = mMap.getCenter();
	}

	private GridTapGesture.OnGridSelectListener gridSelectListener = new GridTapGesture.OnGridSelectListener() {

		@Override
		public void onSelectGrid(final Tile tile) {
			// Confirm stays off until the server reply for this tile enables it.
			queding.setEnabled(false);
			final long selTileId = tile.getId();
			buildType = mLayerMagr.getGridStyleColor(selTileId);
			// 不可选择的建筑类型
			if (buildType == 0 || buildType == 6 || buildType == 5 || buildType == 7
					|| buildType == 8 || buildType == 15 || buildType == 11 || buildType == 9) {
				queding.setEnabled(false);
				GeoUtils.showToast(getBaseActivity(), getBaseActivity().getResources()
						.getString(R.string.not_sele));
			} else {

				// 当前位置 
				Location clocation = LocationHelper.getLastLocation();
				if (clocation != null) {
					Tile startTile = TileFactory.createTile(19, clocation.getLongitude(), clocation.getLatitude());
					// Per-axis distance: player tile at (100, 200) and tap at (104, 206) give 4
					// and 6, so with range 5 the tap is rejected because the y distance is too
					// large.
					int toBuildx = Math.abs(startTile.getX() - tile.getX());
					int toBuildy = Math.abs(startTile.getY() - tile.getY());
					if (toBuildx > DEFAULT_RANGE || toBuildy > DEFAULT_RANGE) {
						GeoUtils.showToast(getBaseActivity(), getResources().getString(
								R.string.notselecte));
						return;
					}
				 
					long gridId = startTile.getId();
					// Kept in the field that the confirm click later reports.
					tileId = selTileId;
					ResultCallback<GirdInfoModel> grid = createCallBack();
					// The query takes the player's tile and the tapped tile; the reply is handled
					// by the callback from createCallBack.
					mOutdoorServiceManage.getMapPresenter().queryGridInfo(gridId, tileId, grid);
				} else {
					GeoUtils.showToast(getBaseActivity(), getResources().getString(
							R.string.nolocation));
				}
			}
			// Zooms to the map's maximum level after each tap, except when the distance check
			// returned early.
			mMap.setLevel(mMap.getMaxLevel());
		}

		@Override
		public void unSelectGrid(Tile tile) {
			queding.setVisibility(View.INVISIBLE);
			quxiao.setVisibility(View.INVISIBLE);
		}
	};
	
	final ResultCallback<GirdInfoModel> createCallBack() {
		return new ResultCallback<GirdInfoModel>() {
			@Override
			public void onBack(final GirdInfoModel model, int HttpCode) {
				// -1 marks a failed request and is ignored, so confirm stays disabled from the
				// tap.
				if (HttpCode != -1) {
					// View changes go through postToMain because Android views must be touched on
					// the main thread.
					BigMapFragment.this.getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							// With no fence info, nothing changes and confirm stays disabled.
							if (model.getFenceInfo() != null) { 

								final String userId = UserIdProvider.getUserId();

								
								// The fence owner matching the current user, or sharing the user's
								// organization, both make the tile selectable.
								if (userId.equals(model.getFenceInfo().getOwnerId())) {
									queding.setVisibility(View.VISIBLE);
									quxiao.setVisibility(View.VISIBLE);
									queding.setEnabled(true);
								} else if (BigMapFragment.this.getBaseActivity().getLocationManager().getMapModule().getUser()
										.getOrganization() == model.getFenceInfo().getOrganization()) {
									queding.setVisibility(View.VISIBLE);
									quxiao.setVisibility(View.VISIBLE);
									queding.setEnabled(true);

								} else {
									queding.setVisibility(View.INVISIBLE);
									quxiao.setVisibility(View.INVISIBLE);
									queding.setEnabled(false);
									GeoUtils.showToast(BigMapFragment.this.getBaseActivity(), BigMapFragment.this.getBaseActivity()
											.getResources().getString(R.string.only_sele));
								}
							}

						}
					});

				}
			}
		};

	}

	private View.OnClickListener btnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only confirm reports the tile; any clicked button, cancel included, then goes back.
			switch (v.getId()) {
			case R.id.confirmed:
				if (Listener != null) {
					Listener.targetSelect(tileId);
				}
				break;
			}

			getBaseActivity().goBack();
		}
	};

	@Override
	public boolean backPressed() {
		mMap.setCenter(mCenter);
		// id is 0 when no range was drawn, as in type 2 or without a location.
		if (drawRange != null && id != 0) {
			drawRange.removeRange(id);
		}
		return super.backPressed();
	}

	long tileId;

	@Override
	public void onDestroyView() {
		// Detaches from the shared gesture so taps stop reaching this fragment once its views are
		// gone.
		mGridSelectControl.setListener(null);
		mGridSelectControl.setEnabled(false);
		super.onDestroyView();
	}

	public interface OnTargetSelectListener extends Serializable {
		void targetSelect(long id);
	}
}
