/*
 * Switches the shared map into a fight view and back again. onCreate hides a fixed set of layers,
 * remembering only those that were visible, and shows auxiliary layer A, the layer the fight
 * drawers draw into. It saves the center, level, max level and touch pan and scale flags, then
 * forces level 25, turns off panning and scaling, and shows the location icon layer after a delay
 * of 300. onDestory puts the saved values back, hides the icon and layer A, and shows again only
 * the layers it hid, so onCreate must run first.
 */
package com.lannetec.android.game.fightfrag;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.Layer;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.tile.NoiseLayer;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.ArrayList;
import java.util.List;

public class MapStateOber extends BaseModule {
  private MapLannetec mMap;
  private Vec2 mCenterPoint;
  private float mOrMaxLevel;
  private float mOrLevel;
  private boolean mIsMove;
  private boolean mIsZoom;
  /**
   * Filled by addVisibleLayer in onCreate and emptied in onDestory. Layers that were already
   * hidden before the fight are never added, so they stay hidden afterwards.
   */
  private List<Layer> mVisibleLayers;

  public MapStateOber(BaseActivity activity) {
    super(activity);
  }

  /** Hides a visible layer and remembers it so it can be shown again later. */
  private void addVisibleLayer(Layer layer) {
    if (layer.isVisible()) {
      layer.setVisible(false);
      mVisibleLayers.add(layer);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mVisibleLayers = new ArrayList<Layer>();
    mMap = getBaseActivity().getMap();
    MapLayers mapLayers = getBaseActivity().getLocationManager().getDataModule();
    addVisibleLayer(mapLayers.getGridLayer());
    addVisibleLayer(mapLayers.getTextureLayer());
    addVisibleLayer(mapLayers.getBaseTileSource());
    addVisibleLayer(mapLayers.getGridRenderLayer());
    addVisibleLayer(mapLayers.getWifiIcon());
    addVisibleLayer(mapLayers.getAuxLayerB());
    addVisibleLayer(mapLayers.getLabelLayer());

    // Layer A is shown here and hidden in onDestory regardless of its state before the fight.
    mapLayers.getAuxLayerA().setVisible(true);

    mCenterPoint = mMap.getCenter();
    final NoiseLayer noiseLayer = mapLayers.getLocationIcon();
    noiseLayer.setListener(mMap.getCenter());
    noiseLayer.setSeed(24);
    mOrMaxLevel = mMap.getMaxLevel();
    mOrLevel = mMap.getLevel();
    // The max level is raised before the level is set, and both original values were saved above
    // for onDestory.
    mMap.setMaxLevel(25);
    mMap.setLevel(25);

    long delayed = 300;
    // The icon layer becomes visible only after the delay, through a callback posted to the main
    // thread.
    getBaseActivity().postToMainDelayed(new Runnable() {
      public void run() {
        noiseLayer.setVisible(true);
      }
    }, delayed);

    // The current touch flags are saved before both are turned off, so onDestory restores whatever
    // the user had.
    mIsMove = mMap.getMapOnTouch().isPanEnabled();
    mIsZoom = mMap.getMapOnTouch().isScaleEnabled();
    mMap.getMapOnTouch().setPanEnabled(false);
    mMap.getMapOnTouch().setScaleEnabled(false);
  }

  @Override
  public void onDestory() {
    mMap.setLevel(mOrLevel);
    mMap.setMaxLevel(mOrMaxLevel);
    mMap.getMapOnTouch().setScaleEnabled(mIsZoom);
    mMap.getMapOnTouch().setPanEnabled(mIsMove);
    // Rotation was never saved, so it is reset to 0 rather than restored.
    mMap.setRotationAngle(0, false);
    mMap.setCenter(mCenterPoint);

    MapLayers mapLayers = getBaseActivity().getLocationManager().getDataModule();
    NoiseLayer noiseLayer = mapLayers.getLocationIcon();
    noiseLayer.setVisible(false);

    mapLayers.getAuxLayerA().setVisible(false);

    int size = mVisibleLayers.size();
    for (int i = 0; i < size; i++) {
      mVisibleLayers.get(i).setVisible(true);
    }
    mVisibleLayers.clear();
    super.onDestory();
  }
}
