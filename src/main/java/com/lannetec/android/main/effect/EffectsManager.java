/*
 * Sets up the effect objects for the activity's base map layer, gives access to them, and caches
 * bitmaps by name. onCreate must run first: it reads the map layer, then constructs each effect
 * with this manager. Some effects are kept in fields and others are registered in a map keyed by
 * class name. managerOf finds only the registered ones (TrajectoryEffects, LineSymbolEffect,
 * ModelEffect, DrawRange, GraphicLayerController), while RouteOverlay and DefaultFlyLineEffect are
 * reached through getters. onDestory destroys two of the held effects before the base teardown.
 */
package com.lannetec.android.main.effect;

import android.graphics.Bitmap;

import com.android.igetu.map.tile.GraphLayer;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.HashMap;
import java.util.Map;

/** 图层管理类*/
public class EffectsManager extends BaseModule {

  private AnimationController cameraLayer;
  private RandomColorEffect dataLayer;
  private DrawRange pathLayer;
  private RippleEffect labelLayer;
  private DefaultFlyLineEffect markerManager;

  private GraphLayer mapView;

  private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

  private Map<String, BaseEffect> managers = new HashMap<String, BaseEffect>();
  private RouteOverlay routeHelper;

  public EffectsManager(BaseActivity context) {
    super(context);
  }

  /**
   * On a miss the activity's loader is asked; a null result is not cached, so a later call for the
   * same name tries again.
   */
  public Bitmap loadBitmap(String imageName) {
    Bitmap bitmap = bitmapCache.get(imageName);
    if (bitmap == null) {
      bitmap = getBaseActivity().loadBitmap(imageName);
      if (bitmap != null) {
        bitmapCache.put(imageName, bitmap);
      }
    }
    return bitmap;
  }

  @SuppressWarnings("unchecked")
  public <T extends BaseEffect> T managerOf(Class<T> manClass) {
    // The key is the exact runtime class name that registerManager stored, so asking for a
    // superclass of a registered effect, or an unregistered class, returns null.
    return (T) managers.get(manClass.getName());
  }

  public RouteOverlay getRouteHelper() {
    return this.routeHelper;
  }

  /**
   * A second effect of the same class replaces the first.
   */
  public void registerManager(BaseEffect layer) {
    managers.put(layer.getClass().getName(), layer);
  }

  public DefaultFlyLineEffect getMarkerManager() {
    return this.markerManager;
  }

  protected GraphLayer getMapView() {
    return mapView;
  }

  /**
   ** 获取地图图层，创建并注册各效果
   */
  @Override
  public void onCreate() {
    super.onCreate();
    //获得mapview
    mapView = getBaseActivity().getLocationManager().getDataModule().getBaseLayer();

    labelLayer = new RippleEffect(this);
    dataLayer = new RandomColorEffect(this);
    new ParticleEffect(this);
    routeHelper = new RouteOverlay(this);
    markerManager = new DefaultFlyLineEffect(this);
    TrajectoryEffects trajectoryLayer = new TrajectoryEffects(this);
    registerManager(trajectoryLayer);
    registerManager(new LineSymbolEffect(this));
    cameraLayer = new AnimationController(this);
    pathLayer = new DrawRange(this);
    registerManager(new ModelEffect(this));
    registerManager(pathLayer);
    registerManager(new GraphicLayerController(this));
  }

  @Override
  public void onDestory() {
    dataLayer.destroy();
    cameraLayer.destroy();
    super.onDestory();
  }

}
