/*
 * Switches the shared map into a radar view while this module is alive and restores it afterwards.
 * onCreate hides the base layers, shows the Wi-Fi icon and aux layer, and saves zoom, rotation,
 * view mode and center. It then locks zoom to 19–25 and turns off touch. onDestory restores the
 * saved values and shows again only the layers it hid.
 */
package com.lannetec.android.game.fragment;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.Layer;
import com.android.igetu.map.MapLannetec;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.ArrayList;
import java.util.List;

public class MapRaderStateOber extends BaseModule {
	private float mOrLevel;
	private float mOrMaxLevel;
	private MapLannetec mMap;
	private float mOrAngle;
	private boolean is3d;
	private List<Layer> mVisibleLayers;
	private Vec2 mCenterPoint;

	public MapRaderStateOber(BaseActivity gameFr) {
		super(gameFr);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		mVisibleLayers = new ArrayList<Layer>();
		mMap = getBaseActivity().getMap();
		MapLayers mRaderRender = getBaseActivity().getLocationManager().getDataModule();
		// hide the visible layers and remember them for restoring later
		addVisibleLayer(mRaderRender.getGridLayer());
		addVisibleLayer(mRaderRender.getTextureLayer());
		addVisibleLayer(mRaderRender.getBaseTileSource());
		addVisibleLayer(mRaderRender.getGridRenderLayer());
		addVisibleLayer(mRaderRender.getBaseLayer());
		addVisibleLayer(mRaderRender.getLabelLayer());

		mRaderRender.getWifiIcon().setVisible(true);
		mRaderRender.getAuxLayerB().setVisible(true);
		mCenterPoint = mMap.getCenter();

		this.mOrMaxLevel = mMap.getMaxLevel();
		this.mOrLevel = mMap.getLevel();
		this.mOrAngle = mMap.getRotationAngle();
		this.is3d = mMap.getViewMode();

		this.mMap.setMaxLevel(25.0F);
		this.mMap.setLevel(22.5F);
		this.mMap.setMinLevel(19.0F);
		this.mMap.getMapOnTouch().setEnabled(false);
		this.mMap.setViewMode(true);

	}

	@Override
	public void onDestory() {
		// The minimum level returns to 0, not to a saved value, because only level, max level,
		// angle, view mode and center were recorded.
		mMap.setMinLevel(0.0F);
		mMap.setLevel(mOrLevel);		
		mMap.setMaxLevel(mOrMaxLevel);
		mMap.getMapOnTouch().setEnabled(true);
		mMap.setRotationAngle(mOrAngle, false);
		mMap.setViewMode(is3d);
		mMap.setCenter(mCenterPoint);

		MapLayers MapLayers = getBaseActivity().getLocationManager().getDataModule();
		MapLayers.getAuxLayerB().setVisible(false);
		MapLayers.getWifiIcon().setVisible(false);
		for (int i = 0; i < mVisibleLayers.size(); i++) {
			Layer curLayer = mVisibleLayers.get(i);
			curLayer.setVisible(true);
		}
		// Cleared so that a later onCreate starts with an empty list.
		mVisibleLayers.clear();
		super.onDestory();
	}

	/**
	 * A layer that is already hidden is not recorded, so onDestory never shows a layer that was
	 * hidden before the radar view began.
	 */
	private void addVisibleLayer(Layer layer) {
		if (layer.isVisible()) {
			layer.setVisible(false);
			mVisibleLayers.add(layer);
		}
	}

}
