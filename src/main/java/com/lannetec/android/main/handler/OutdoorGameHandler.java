/*
 * Coordinates the missile side of the outdoor game. It registers attack, strike and area-damage
 * observers with the map module and subscribes to ExplosionModel posts on the event bus. Missile
 * trajectories, hits, damage text and alien effects are drawn on the shared TrajectoryEffects
 * layer. handleMissileAttack draws an arc and adds the event to the base manager, with createTimer
 * supplying a MissileAttackTimer. removeEvent clears an event's graphics before the base removal,
 * and onDestory undoes each registration the constructor makes.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSONArray;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.game.model.ExplosionModel;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MissileAttackEventModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;
import com.lannetec.android.main.timer.TimedTask;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.util.Observer;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutdoorGameHandler extends BaseEventManager
{
  /**
   * Log tag used by the three observers.
   */
  String tag = "Outdoor";
  private Observer attackObserver = new MissileAttackObserver(this);
  private Observer strikeObserver = new MissileStrikeObserver(this);
  private Observer aoeObserver = new AoeDamageObserver(this);
  private MainHomeFragment homeFragment;
  private MapLayers eventQuery;
  /**
   * Shared with the observers for damage text, hit arcs and graphics removal.
   */
  TrajectoryEffects mapLayer;
  private OutdoorGameDb outdoorGameDb;

  public OutdoorGameHandler(BaseActivity baseActivity, MainHomeFragment mainHomeFragment)
  {
    super(baseActivity);
    homeFragment = mainHomeFragment;
    eventQuery = ((MapLayers)getBaseActivity().getLocationManager().getModule(MapLayers.class));
    getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5044, attackObserver);
    getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5045, strikeObserver);
    getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5056, aoeObserver);
    mapLayer = ((TrajectoryEffects)getBaseActivity().getLocationManager().getChatModule().managerOf(TrajectoryEffects.class));
    outdoorGameDb = ((OutdoorGameDb)getBaseActivity().getLocationManager().getModule(OutdoorGameDb.class));
    // Registration lets onPlayerMessage receive ExplosionModel posts; onDestory unregisters it.
    EventBusHolder.getBus().register(this);
  }

    // arc from start to end, peaking at 70% of the way with a height of 70% of the distance
    private LineString createArcLine(Coordinate paramCoordinate1, Coordinate paramCoordinate2) {
        // Worked example: start (0,0) and end (10,0) give distance 10 and a control point at (7,0)
        // with height 7; start and end sit at height 0, and 20 is passed to bezierCurve with the
        // three points.
        double distance = paramCoordinate1.distance(paramCoordinate2);
        Coordinate bezierStart = new Coordinate(paramCoordinate1.x, paramCoordinate1.y,0.0);
        Coordinate bezierControl = new Coordinate(paramCoordinate1.x + 0.7 * (paramCoordinate2.x - paramCoordinate1.x), paramCoordinate1.y + 0.7 * (paramCoordinate2.y - paramCoordinate1.y), distance * 0.7);
        Coordinate bezierEnd = new Coordinate(paramCoordinate2.x, paramCoordinate2.y,0.0);
        return GeoUtils.bezierCurve(bezierStart, bezierControl, bezierEnd, 20);
    }

    /**
     * Only grids whose style color is 5, 6, 7 or 8 play an effect. The effect names come from
     * settings for that color with argument 2. The random pick and playback are posted through
     * postToMain as a RandomEffectTask.
     */
    void playEffectForEvent(long gridId) {
        int gridColor = ((MapLayers)getBaseActivity().getLocationManager().getModule(MapLayers.class)).getGridStyleColor(gridId);
        if (gridColor == 5 || gridColor == 7 || gridColor == 6 || gridColor == 8) {
            DrawRange barrierLayer = (DrawRange)getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
            JSONArray effectFiles = homeFragment.getBaseActivity().getSettings().getAlienActions(gridColor, 2);
            // The centre of the grid's tile bounds is where the effect plays.
            Point centerPoint = GeoUtils.createPointFromCoord(TileFactory.boundsOf(new Tile(gridId)).getCentre());
            Random random = new Random();
            getBaseActivity().postToMain(new RandomEffectTask(this,barrierLayer, centerPoint, effectFiles, random));
        }
    }

    /**
     * Arcs from the launch tile's centre to the target tile's centre; the end time is extended by
     * 100 before reaching launchRocket, while start and remaining time pass unchanged.
     */
    private void drawMissileLine(MissileAttackEventModel model) {
        Vec2 startPoint = TileFactory.boundsOf(new Tile(model.getLaunchGridId())).getCentre();
        Vec2 endPoint = TileFactory.boundsOf(new Tile(model.getTargetGridId())).getCentre();
        LineString lineString = createArcLine(new Coordinate(startPoint.getX(), startPoint.getY()), new Coordinate(endPoint.getX(), endPoint.getY()));
        mapLayer.launchRocket(lineString, model.getEventId(), model.getStartTime(), model.getEndTime() + 100L, model.getRemainingTime(), model.isFighter(), model.getAttackType());
    }

    /**
     * Needs an interception point with at least two values, x then y; a null or shorter array
     * draws nothing. The arc runs between the launch and target tile centres, with targetPoint and
     * 0.6F passed separately.
     */
    final void drawMissileHit(MissileAttackEventModel model) {
        double[] coords = model.getPoint();
        if (coords != null && coords.length > 1) {
            Vec2 startPoint = TileFactory.boundsOf(new Tile(model.getLaunchGridId())).getCentre();
            Vec2 endPoint = TileFactory.boundsOf(new Tile(model.getTargetGridId())).getCentre();
            Point targetPoint = GeoUtils.createPoint(coords[0], coords[1]);
            mapLayer.launchArcRocket(GeoUtils.createPointFromCoord(startPoint), GeoUtils.createPointFromCoord(endPoint), model.getStartTime(), model.getEndTime(), model.getRemainingTime(), targetPoint, model.isFighter(), 0.6F);
        }
    }

  /**
   * Draws before adding the event, so graphics exist under the event id that removeEvent later
   * clears.
   */
  public void handleMissileAttack(MissileAttackEventModel model)
  {
    drawMissileLine(model);
    super.addEvent(model);
  }

  @Override
  public void removeEvent(String eventId)
  {
    // Graphics are removed by the same id given to launchRocket, before the base class drops the
    // event.
    mapLayer.removeGraphics(eventId);
    super.removeEvent(eventId);
  }

  @Override
  protected TimedTask createTimer(AbstractEventModel eventModel) {
    // Each missile event gets a MissileAttackTimer with 200 as its timing argument.
    return new MissileAttackTimer(this,eventModel, 200L);
  }

  @Override
  public void onDestory()
  {
    getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(attackObserver);
    getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(strikeObserver);
    getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(aoeObserver);
    EventBusHolder.getBus().unregister(this);
  }

  /**
   * ThreadMode.MAIN delivers this on the main thread. It shows a ball-and-rings effect at the
   * explosion grid, timed 100 ms after the current time, then draws the damage as text at the grid
   * centre.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayerMessage(ExplosionModel paramAnonymousExplosionModel)
  {
      long l = System.currentTimeMillis() + 100L;
      this.mapLayer.showBallAndRings(GeoUtils.createPointFromCode(paramAnonymousExplosionModel.getGridId()), null, l, false, 1);
      this.mapLayer.drawText(paramAnonymousExplosionModel.getDamage()+"" , this.mapLayer.getCenterPoint(paramAnonymousExplosionModel.getGridId()));
  }
}
