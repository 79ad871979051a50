/*
 * Builds timed rocket animations on the inherited graphic layer: a straight or arced path with an
 * arrow line and a moving model, optional rotating markers at the target while waiting, and a ball
 * with rings or a flash on arrival. Most effects add Graphic elements whose styles carry
 * interpolators started at given times, then pass the ids and a removal time to removeIdAtTime.
 * launchRocket and launchArcRocket derive a flight time from level-19 tile distance and place the
 * flight at the end of the waitTime–endTime window. They queue DelayedRocketLaunch or
 * DelayedPointEffect through executeAt for the arrival effects.
 */
package com.lannetec.android.main.effect;

import android.graphics.Color;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.LineType;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.igetu.core.h.fill.GradientFill;
import com.android.igetu.core.h.interpolator.FloatArrayInterpolator;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.geometry.Quaternion;
import com.android.igetu.geometry.Vector3;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrajectoryEffects extends BaseEffect {

	/**
	 * One element id per key, removed by removeGraphics.
	 */
	private Map<String, Integer> labelIds = new HashMap<String, Integer>();
	/**
	 * A list of element ids per key, all removed together by removeGraphics.
	 */
	private HashMap<String, List<Integer>> groupIds = new HashMap<String, List<Integer>>();
	/**
	 * Field initializers run after super(manager) returns, so getBaseActivity() is callable here;
	 * addRotatingMarker uses this one resource for every marker.
	 */
	private Resource modelLoader = new AssetResource("", getBaseActivity().getAssets());

	public TrajectoryEffects(EffectsManager manager) {
		super(manager);
	}

    /**
     * Converts both points to level-19 tiles and takes the straight-line distance between tile
     * indices, capped at 120, as milliseconds. Example: tiles 3 apart in x and 4 in y give
     * distance 5, so 5000 ms; any distance over 120 gives 120000 ms.
     */
    private int travelTime(Point p1, Point p2) {
      Tile tile1 = TileFactory.createTile(19, p1.getX(), p1.getY());
      Tile tile2 = TileFactory.createTile(19, p2.getX(), p2.getY());
      float distance = (float) Math.sqrt((tile1.getX() - tile2.getX()) * (tile1.getX() - tile2.getX()) +
              (tile1.getY() - tile2.getY()) * (tile1.getY() - tile2.getY()));
      return (int) (1000 * (distance > 120 ? 120 : distance)); // 1seconds per level-19 tile width
    }

    /**
     * Scale 1 yields one rotation entry per route segment.
     */
    private FloatArrayInterpolator buildTrack(int startTime, LineString route) {
      return buildScaledTrack(startTime, route, 1);
    }

    /**
     * Returns one quaternion (x, y, z, w) per segment over the first scale fraction of the route,
     * rounded. Example: 20 points at scale 1 give 19 entries, and at scale 0.5 give (int)(10.5) −
     * 1 = 9. Scale must not exceed 1, since entry i reads point i + 1. The rounded count must be
     * at least 1, or the array size goes negative.
     */
    private FloatArrayInterpolator buildScaledTrack(int startTime, LineString route, float scale) {
      float[][] rotationTrack = new float[(int) (route.getNumPoints() * scale + 0.5f) - 1][];
      Quaternion base = new Quaternion();
      Quaternion spin = new Quaternion();
      Coordinate iniPoint = route.getCoordinateN(0);
      Coordinate endPoint = route.getCoordinateN(route.getNumPoints() - 1);
      // The x difference is negated while y is kept; this normalised start-to-end direction is
      // shared by every entry.
      Vector3 targetDirection = new Vector3(-(float) (endPoint.x - iniPoint.x), (float) (endPoint.y - iniPoint.y), 0.0f).nor();
      for (int i = 0; i < rotationTrack.length; i++) {
        Coordinate upPoint = route.getCoordinateN(i);
        Coordinate leftPoint = route.getCoordinateN(i + 1);
        // Climb angle of segment i, from its height change (z) over its horizontal length; a level
        // segment gives 0 and makes upDirection the pure z axis.
        double angle = Math.atan2(leftPoint.z - upPoint.z, Math.sqrt((leftPoint.x - upPoint.x) * (leftPoint.x - upPoint.x) + (leftPoint.y - upPoint.y) * (leftPoint.y - upPoint.y)));
        Vector3 upDirection = new Vector3(targetDirection.x * (float)Math.sin(angle), targetDirection.y * (float)Math.sin(angle), (float)Math.cos(angle)).nor();
        base.setFromVectors(targetDirection, upDirection);
        // i * 1.0f forces float division, so with 9 entries the spins are 0, 40, 80 … 320 degrees,
        // stepping through one turn over the track.
        spin.setFromAxisAngleDegrees(0.0f, 0.0f, 1.0f, i * 1.0f * 360.0f / rotationTrack.length);
        base.multiply(spin);
        // A new array per entry is needed because base is reused and overwritten on the next pass.
        rotationTrack[i] = new float[] { base.x, base.y, base.z, base.w };
      }
      // The int parameter becomes the interpolator's first argument; both callers pass the
      // effect's duration there.
      return new FloatArrayInterpolator(startTime, rotationTrack);
    }

    private ColoredStyle createRedArrow() {
      SolidLineStyle symbol;
      // Red 14-wide arrow for highlighted flights; its start cap goes from 1 to 0 over 800, with
      // no start time or wrap set here.
      symbol = new SolidLineStyle(Color.RED, 14, LineType.ARROW);
      symbol.setStartCap(new FloatInterpolator(800, new float[] { 1.0f, 0f }));
      return symbol;
    }

    /**
     * Flashes a tiled fill along the line; DelayedPointEffect calls this with a 400 ms window.
     * Both caps play their keyframes once from startTime over endTime − startTime, and the id goes
     * to removeIdAtTime 100 ms after endTime.
     */
    void addFlashEffect(LineString indicator, long startTime, long endTime) {
      TiledFillStyle symbol = new TiledFillStyle(new Resource[] { new AssetResource("", getBaseActivity().getAssets()) }, 64.0f, 64.0f, TiledFillStyle.RepeatMode.TOEDGE);
      int duration = (int) (endTime - startTime);
      symbol.setEndCap((FloatInterpolator) new FloatInterpolator(duration, new float[] {0.0f, 0.5f, 1.0f, 1.0f, 1.0f, 0.1f }).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      symbol.setStartCap((FloatInterpolator) new FloatInterpolator(duration, new float[] {0.1f, 1.0f, 0.1f }).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      removeIdAtTime(100 + endTime, mGraphicLayer.addElement(new Graphic(indicator, symbol, null)));
    }

    /**
     * Arc flight: an arrow along the whole line plus a rocket model. The model's gradient runs
     * from 0 to scale, and its rotation track covers only the scale fraction of the route, both
     * over endTime − startTime.
     */
    private void addRocketFlight(LineString indicator, long startTime, long endTime, boolean highlight, float scale) {
      int id = mGraphicLayer.addElement(new Graphic(indicator, highlight ? createRedArrow() : createBlueArrow(), null));
      int duration = (int) (endTime - startTime);
      GradientFill symbol = new GradientFill(new AssetResource(new File("models/rocket1.obj"), getBaseActivity().getAssets()));
      symbol.setOpacity(2f * 7.75f);
      symbol.setGradient((FloatInterpolator) new FloatInterpolator(duration, new float[] {0f, scale }).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      symbol.setColors((FloatArrayInterpolator) buildScaledTrack(duration, indicator, scale).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      // Alpha rises, holds at 0.8 and ends at 0.5.
      symbol.setAlpha((FloatInterpolator) new FloatInterpolator(duration, new float[] {
        0.2f, 0.4f, 0.6f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.5f }).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      // Saturation keyframes come from buildAlphaCurve, one per 500 ms of duration; this
      // interpolator gets a start time but no wrap mode.
      symbol.setSaturation((FloatInterpolator) new FloatInterpolator(duration, buildAlphaCurve(duration)).setStartTime(startTime));
      // The model id and the arrow id go to removeIdAtTime together, 100 ms after endTime.
      removeIdAtTime(100 + endTime, mGraphicLayer.addElement(new Graphic(indicator, symbol, null)), id);
    }

    /**
     * Straight flight used by launchRocket, layered like addRocketFlight. It differs by using a
     * full 0-to-1 gradient, the full-length track, and fixed curves, with alpha fading in and out
     * symmetrically.
     */
    private void addLabeledRocket(LineString indicator, String text, long startTime, long endTime, boolean highlight) {
      int symbolRedArrow = mGraphicLayer.addElement(new Graphic(indicator, highlight ? createRedArrow() : createBlueArrow(), null));
      int duration = (int) (endTime - startTime);
      GradientFill symbol = new GradientFill(new AssetResource(new File("models/rocket1.obj"), getBaseActivity().getAssets()));
      symbol.setOpacity(2.0f * 7.75f);
      symbol.setGradient((FloatInterpolator) new FloatInterpolator(duration, new float[] {0f, 1f }).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      symbol.setColors((FloatArrayInterpolator) buildTrack(duration, indicator).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      symbol.setAlpha((FloatInterpolator) new FloatInterpolator(duration, new float[] {
        0.2f, 0.4f, 0.6f, 0.8f, 0.8f, 0.8f, 0.6f, 0.4f, 0.2f }).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      symbol.setSaturation((FloatInterpolator) new FloatInterpolator(duration, new float[] {
        0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.2f }).setStartTime(startTime));
      removeIdAtTime(100 + endTime, mGraphicLayer.addElement(new Graphic(indicator, symbol, null)), symbolRedArrow);
    }

    // show the ball model at the point for 4 seconds
    void addBallEffect(Point explosivePoint, long startTime) {
      // Alpha follows the inherited mPow5out curve, and saturation ramps up, holds, then reaches 0
      // before the last third of the window.
      long duration = 4000;
      GradientFill symbol = new GradientFill(new AssetResource(new File("models/qiu.obj"), getBaseActivity().getAssets()));
      // 7.1 × 2 = 14.2, the same opacity showBallAndRings uses when its levels is 1.
      symbol.setOpacity(7.1f * 2);
      symbol.setAlpha((FloatInterpolator) new FloatInterpolator((int) duration, mPow5out).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      symbol.setSaturation((FloatInterpolator) new FloatInterpolator((int) duration, new float[] { 0.0f, 1f, 1f, 1f, 1f, 0.8f, 0.0f, 0.0f, 0.0f }).setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime));
      removeIdAtTime(duration + startTime, mGraphicLayer.addElement(new Graphic(explosivePoint, symbol, null)));
    }

    private void addPulse(Point point, long startTime, long endTime) {
      // Level 1 makes addRotatingMarker call setRotation(19).
      addRotatingMarker(point, startTime, endTime, 1);
    }

    private float[] buildAlphaCurve(int duration) {
      // One keyframe per full 500 ms plus one, starting at 0 and ending at 0.2 with 1 in between:
      // 2000 ms gives [0, 1, 1, 1, 0.2]. Under 500 ms there is a single keyframe, which the second
      // assignment sets to 0.2.
      int onFrames = duration / 500 + 1;
      float curve[] = new float[onFrames];
      Arrays.fill(curve, 1.0f);
      curve[0] = 0.0f;
      curve[curve.length - 1] = 0.2f;
      return curve;
    }

    private ColoredStyle createBlueArrow() {
      SolidLineStyle symbolBlueArrow;
      // Non-highlight arrow, drawn in yellow as launchRocket's parameter docs state; otherwise
      // identical to createRedArrow.
      symbolBlueArrow = new SolidLineStyle(Color.YELLOW, 14, LineType.ARROW);
      symbolBlueArrow.setStartCap(new FloatInterpolator(800, new float[] { 1.0f, 0f }));
      return symbolBlueArrow;
    }

    /**
     * 导弹发射
     * 
     * @param trackLine
     *            飞行轨迹
     * @param locationMsg
     *            提示信息
     * @param waitTime
     *            开始时间
     * @param endTime
     *            达到目标的时间
     * @param highPulsePeriod
     *            大于飞行时间时，在目标点显示旋转标记
     * @param highlightLevel
     *            为true时用红色箭头，否则用黄色箭头
     * @param rotatePeriod
     *            级别
     */
    public void launchRocket(LineString trackLine, String locationMsg, long waitTime, long endTime, long highPulsePeriod, boolean highlightLevel, int rotatePeriod) {
      // time left at the target after the flight
      int travelDuration = travelTime(trackLine.getStartPoint(), trackLine.getEndPoint());
      // Example: waitTime 1000, endTime 11000 and travel 6000 give 4000, so the marker spins from
      // 1000 to 5000 and the rocket flies from 5000 to 11000. With travel 12000 the value is
      // −2000: no marker is drawn, and the rocket starts at waitTime, flying 10000 ms instead of
      // 12000.
      int pulsePeriod = (int) (endTime - waitTime) - travelDuration;

      // create the pulses based on the remaining time
      if (highPulsePeriod > travelDuration && pulsePeriod > 0) {
        // The marker needs both highPulsePeriod beyond the flight time and spare time left, and
        // rotatePeriod serves as its level. DelayedRocketLaunch is then queued for endTime − 1500
        // but starts its ball and rings at endTime, passing rotatePeriod as levels.
        addRotatingMarker(trackLine.getEndPoint(), waitTime, waitTime + pulsePeriod, rotatePeriod);
      }

      // create the rocket path visuals and the moving rocket symbol
      addLabeledRocket(trackLine, locationMsg, pulsePeriod < 0 ? waitTime : waitTime + pulsePeriod, endTime, highlightLevel);
      // show the ball and rings at the target when the rocket arrives
      getBaseActivity().executeAt(new DelayedRocketLaunch(this, trackLine, locationMsg, endTime, highlightLevel, rotatePeriod), endTime - 1500);
    }

    /**
     * 脉冲动画
     * 
     * @param msg
     *            位置
     * @param srartTime
     *            开始时间（再延迟2秒）
     * @param level
     *            级别
     */
    public void addRingEffect(Point msg, long srartTime, int level) {
      // After the decrement, setRotation receives 19 − (level − 1), the same value
      // addRotatingMarker computes for that level; level 3 gives 17.
      level--;
      // showBallAndRings passes its ball start here, so the rings begin 2000 ms after the ball.
      long startTime = srartTime + 2000;

      CompositeStyle symbolCompositeDoublering = new CompositeStyle(300.0f, 300.0f);
      AnimatedPointStyle symbolCircle0 = new AnimatedPointStyle(Color.YELLOW, 500.0f, 500.0f);
      symbolCircle0.setRotation(19 - level);
      // The first child animates over 5000 ms and the second over 2000 ms, both from the same
      // start with the inherited mPow3out curve.
      FloatInterpolator circle0Scale = new FloatInterpolator(5000, mPow3out);
      circle0Scale.setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime);
      symbolCircle0.setAnimation(circle0Scale);
      symbolCompositeDoublering.addChild(symbolCircle0);
      AnimatedPointStyle symbolCircle1 = new AnimatedPointStyle(Color.YELLOW, 500.0f, 500.0f);
      symbolCircle1.setRotation(19 - level);

      FloatInterpolator circle1Scale = new FloatInterpolator(2000, mPow3out);
      circle1Scale.setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime);
      symbolCircle1.setAnimation(circle1Scale);
      symbolCompositeDoublering.addChild(symbolCircle1);

      // The removal time matches the longer 5000 ms animation: srartTime 10000 gives rings from
      // 12000 and removal at 17000.
      removeIdAtTime(startTime + 5000, mGraphicLayer.addElement(new Graphic(msg, symbolCompositeDoublering, null)));
    }

    /**
     * add animated rotating marker
     * @param msg position of the marker
     * @param startTime  time to begin
     * @param endTime  time to stop
     * @param level level, lowers the zoom level of the marker
     */
    public void addRotatingMarker(Point msg, long startTime, long endTime, int level) {
      // Both interpolators below run once over endTime − startTime from startTime, one from 1.5 to
      // 0.5 and one from 0 to 360.
      int duration = (int) (endTime - startTime);
      LineStyle symbolLine = new LineStyle(new Resource[] { modelLoader }, 0, 256, 256);
      FloatInterpolator lineScaleInterp = new FloatInterpolator(duration, new float[] { 1.5f, 0.5f });
      lineScaleInterp.setStartTime(startTime);
      lineScaleInterp.setWrap(Interpolator.Wrap.ONLY_ONE);
      FloatInterpolator rotation = new FloatInterpolator(duration, new float[] { 0.0f, 360.0f });
      rotation.setStartTime(startTime);
      rotation.setWrap(Interpolator.Wrap.ONLY_ONE);
      symbolLine.setOuterColor(lineScaleInterp);
      symbolLine.setLineColor(rotation);
      // Level 1 gives 19 and level 3 gives 17.
      symbolLine.setRotation(19 - (level - 1));
      // Removal is offered 100 ms after endTime.
      removeIdAtTime(endTime + 100, mGraphicLayer.addElement(new Graphic(msg, symbolLine, null)));
    }

    /**
     * 轨迹动画
     * 
     * @param p1
     *            start point of rocket
     * @param p2
     *            end point of rocket
     * @param waitTime
     *            start time
     * @param endTime
     *            arrival time
     * @param highPulsePeriod
     *            not used
     * @param explosivePoint
     *            start point of the flash line
     * @param highlightLevel
     *            red arrow if true, yellow otherwise
     * @param scale
     *            part of the arc to fly
     */
    public void launchArcRocket(Point p1, Point p2, long waitTime, long endTime, long highPulsePeriod, Point explosivePoint, boolean highlightLevel, float scale) {
      // time left at the target after the flight
      int travelDuration = travelTime(p1, p2);
      // The same spare-time rule as launchRocket, but here the pulse depends only on pulsePeriod
      // being positive.
      int pulsePeriod = (int) (endTime - waitTime) - travelDuration;
      // Flight time for the scale fraction of the arc, rounded: travel 6000 at scale 0.5 gives
      // 3000.
      int adjustedTravelDuration = (int) (travelDuration * scale + 0.5f);
      // The flight ends early by the time of the part not flown; with the values above, delayBurst
      // = endTime − 3000.
      long delayBurst = endTime - (travelDuration - adjustedTravelDuration);

      // create the pulses based on the remaining time
      if (pulsePeriod > 0) {
        addPulse(p2, waitTime, waitTime + pulsePeriod);
      }
      // arc from p1 to p2, its control point at 70% of the way raised by 70% of the distance
      double distance = p1.distance(p2);
      Coordinate startPoint = new Coordinate(p1.getX(), p1.getY(), 0);
      Coordinate MiddlePoint = new Coordinate(p1.getX() + 0.7 * (p2.getX() - p1.getX()), p1.getY() + 0.7 * (p2.getY() - p1.getY()), distance * 0.7);
      Coordinate endPoint = new Coordinate(p2.getX(), p2.getY(), 0);
      // The start and end have z 0 and the control point is raised, so buildScaledTrack sees
      // climbing and then descending segments.
      LineString trackLine = GeoUtils.bezierCurve(startPoint, MiddlePoint, endPoint, 19);
      // Curve parameter at (adjusted − 400)/adjusted of the way to scale: adjusted 3000 at scale
      // 0.5 gives 2600 × 0.5 / 3000 ≈ 0.43.
      Coordinate explosivePoint2 = GeoUtils.bezierPoint(startPoint, MiddlePoint, endPoint, (adjustedTravelDuration - 400.0f) * scale / adjustedTravelDuration);
      // create the rocket path visuals and the moving rocket symbol
      addRocketFlight(trackLine, pulsePeriod < 0 ? waitTime : waitTime + pulsePeriod, delayBurst, highlightLevel, scale);

      // show the flash and the ball shortly before the rocket ends
      long flashTime = delayBurst - 600;
      // Queued 1500 ms ahead of flashTime, DelayedPointEffect draws a 400 ms flash from
      // explosivePoint to that arc point and a ball there. Both start at flashTime, 600 ms before
      // delayBurst.
      getBaseActivity().executeAt(new DelayedPointEffect(this, explosivePoint, explosivePoint2, flashTime), flashTime - 1500);

    }

    public void showBallAndRings(Point pt, String text, long startTime, boolean highlight, int levels) {
      // Levels 1 gives opacity 14.2, and each extra level lowers it by 1. addRingEffect later gets
      // the undecremented levels because it decrements on its own.
      int level = levels - 1;
      GradientFill symbol = new GradientFill(new AssetResource(new File("models/qiu.obj"), getBaseActivity().getAssets()));
      symbol.setOpacity(14.2f - level);
      FloatInterpolator progress = new FloatInterpolator(4000, mPow5out);
      progress.setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime);
      symbol.setAlpha(progress);
      FloatInterpolator alpha = new FloatInterpolator(4000, new float[] { 0.0f, 1f, 1f, 1f, 1f, 0.8f, 0.0f, 0.0f, 0.0f });
      alpha.setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(startTime);
      symbol.setSaturation(alpha);
      // Removal matches the 4000 ms interpolators.
      removeIdAtTime(4000 + startTime, mGraphicLayer.addElement(new Graphic(pt, symbol, null)));
      // display ripple effect at the given level
      addRingEffect(pt, startTime, levels);
    }

    /**
     * Removes the single element stored under key in labelIds and every element listed under key
     * in groupIds. Both entries leave their maps, so a repeated call or an unknown key does
     * nothing.
     */
    public void removeGraphics(String key) {
      Integer id = labelIds.remove(key);
      if (id != null) {
        mGraphicLayer.removeElement(id.intValue());
      }
      List<Integer> ids = groupIds.remove(key);
      if (ids != null) {
        for (Integer groupId : ids) {
          int value = groupId;
          mGraphicLayer.removeElement(value);
        }
        return;
      }
    }

	@Override
	public void drawText(String string, Point msg) {
		// White filled text of size 35 at the point. Its three 3000 ms interpolators use
		// Wrap.NORMAL instead of ONLY_ONE and get no start time.
		TextStyle ts = new TextStyle(string, Color.WHITE, 35);
		ts.setFilled(true);
		// Keyframes go from 0 up to 1, hold, and return to 0.
		FloatInterpolator opacity = new FloatInterpolator(3000, new float[] { 0f, 1f, 1f, 1f, 0f });
		opacity.setWrap(Interpolator.Wrap.NORMAL);
		ts.setFillColor(opacity);
		FloatInterpolator offset = new FloatInterpolator(3000, new float[] { -50f, -150f });
		offset.setWrap(Interpolator.Wrap.NORMAL);
		ts.setGlowColor(offset);
		FloatInterpolator scale = new FloatInterpolator(3000, new float[] {0.3f, 0.6f, 1f, 1f, 1f, 1.2f});
		scale.setWrap(Interpolator.Wrap.NORMAL);
		ts.setOuterColor(scale);
		// The id goes to removeId with a fixed 3500 rather than a time computed from a start.
		removeId(3500, mGraphicLayer.addElement(new Graphic(msg, ts, null)));
		
	}
}
