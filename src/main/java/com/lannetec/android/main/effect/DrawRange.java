/*
 * Draws range, timer and message effects on the map for level-19 tiles and points. Every range is
 * a closed polygon around a block of tiles, built by rangeCoordinates and submitted through
 * drawRange, which returns a graphic-layer element id. Each method hands that id, or the id of an
 * added animated Graphic, to removeId with a delay in ms or to removeIdAtTime with an end time.
 * addRange is the exception: its id goes back to the caller for removeRange. Bubbles are Views
 * with map layout params; showBubble adds one to the map and posts a ViewRemover on the main
 * thread.
 */
package com.lannetec.android.main.effect;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.resource.file.Resource;
import com.lannetec.android.R;
import com.lannetec.android.main.geometry.GeometryUtils;
import com.lannetec.android.main.model.animtor.AnimatorPointModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;
import com.lannetec.android.main.style.PointStyleIO;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

/**
 * 范围绘制：格子周围的范围、倒计时圈、保护范围、动画效果和地图气泡
 */
public class DrawRange extends BaseEffect {
    /**
     * ARGB colours; each fill repeats its border's RGB with a lower alpha, 0x33 (about 20%
     * opacity) or 0x44 (about 27%), so the map stays visible under the polygon.
     */
    private static final int RANGE_COLOR = 0xFFFCBC05;
    private static final int RANGE_FILL = 0x33FCBC05;
    private static final int TIMED_COLOR = 0xFFFF6A00;
    private static final int TIMED_FILL = 0x44FF6A00;
    private static final int PROTECT_COLOR = 0xFF1E90FF;
    private static final int PROTECT_FILL = 0x441E90FF;

    public DrawRange(EffectsManager manager) {
        super(manager);
    }

    /**
     * 以格子为中心的正方形范围，四周各 range 个同级格子
     */
    private Coordinate[] rangeCoordinates(Tile tile, int range) {
        // Tile takes (level, y, x), so the corner tiles lie range steps from the centre on both
        // axes; range 2 spans 5 × 5 tiles and range 0 only the tile itself. The y − range tile
        // supplies the north edge (its max Y) and the y + range tile the south edge.
        BoundingBox first = TileFactory.boundsOf(new Tile(tile.getLevel(), tile.getY() - range, tile.getX() - range));
        BoundingBox last = TileFactory.boundsOf(new Tile(tile.getLevel(), tile.getY() + range, tile.getX() + range));
        double west = first.getMinX(), north = first.getMaxY(), east = last.getMaxX(), south = last.getMinY();
        // Five points: the fifth repeats the north-west corner to close the ring.
        return new Coordinate[] { new Coordinate(west, north), new Coordinate(east, north),
                new Coordinate(east, south), new Coordinate(west, south), new Coordinate(west, north) };
    }

    private int drawRange(Tile tile, int range, int fillColor, ColoredStyle border) {
        // The returned id is the only handle for removing this polygon later.
        return GeometryUtils.submitPolygon(fillColor, rangeCoordinates(tile, range), mGraphicLayer, border);
    }

    /**
     * 绘制范围
     *
     * @param grid 中心格子
     * @param range 范围（19级格子数）
     * @return 范围id，用于removeRange
     */
    public int addRange(long grid, int range) {
        // The returned id stays on the map until the caller passes it to removeRange.
        return drawRange(new Tile(grid), range, RANGE_FILL, new SolidLineStyle(RANGE_COLOR, 4f));
    }

    public void removeRange(int id) {
        mGraphicLayer.removeElement(id);
    }

    /**
     * 在一个点周围按样式显示范围，ms毫秒后移除
     */
    public void showRange(Point point, int range, String style, int ms) {
        // The point's X and Y pick its level-19 tile, so range counts level-19 tiles.
        Tile tile = TileFactory.createTile(19, point.getX(), point.getY());
        // The border comes from the named line style, while the fill is always RANGE_FILL.
        removeId(ms, drawRange(tile, range, RANGE_FILL, mStyleManger.getLineStyle(style)));
    }

    /**
     * 格子在开始和结束时间之间显示范围
     */
    public void showRange(long grid, long start, long end) {
        // Only end is used; the range appears now whatever start holds.
        addTimedRange(grid, end, TIMED_FILL, TIMED_COLOR);
    }

    /**
     * 保护范围（铁幕、护盾），到结束时间移除
     */
    public void addProtectRange(long grid, long start, long end) {
        addTimedRange(grid, end, PROTECT_FILL, PROTECT_COLOR);
    }

    /**
     * 只画仍未结束的范围，立即显示，到结束时间移除
     */
    private void addTimedRange(long grid, long end, int fillColor, int color) {
        // end is in epoch milliseconds; a time already past draws nothing and schedules nothing.
        if (end <= System.currentTimeMillis()) {
            return;
        }
        // Range 0 outlines just the grid's own tile.
        removeIdAtTime(end, drawRange(new Tile(grid), 0, fillColor, new SolidLineStyle(color, 4f)));
    }

    /**
     * 6003 结界状态：在结界格子上显示保护范围
     */
    public void updateState(String json) {
        // A null parse result is skipped, so nothing is drawn.
        EnergyBarrierEventModel model = JSON.parseObject(json, EnergyBarrierEventModel.class);
        if (model != null) {
            addProtectRange(model.getGridId(), model.getStartTime(), model.getEndTime());
        }
    }

    /**
     * 倒计时圈：从开始到结束时间逐渐缩小，结束时移除
     */
    public void showCountdown(long grid, long start, long end) {
        if (end <= System.currentTimeMillis()) {
            return;
        }
        AnimatedPointStyle ring = new AnimatedPointStyle(RANGE_COLOR, 300.0f, 300.0f);
        ring.setRotation(19);
        // The scale runs from 1 to 0 over end − start ms, from start rather than now, so a ring
        // shown halfway through its countdown begins already partly shrunk.
        FloatInterpolator scale = new FloatInterpolator((int) (end - start), new float[] { 1f, 0f });
        scale.setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(start);
        ring.setAnimation(scale);
        // The ring sits at the grid's centre and is removed at end, when its scale has reached 0.
        removeIdAtTime(end, mGraphicLayer.addElement(new Graphic(getCenterPoint(grid), ring, null)));
    }

    /**
     * 在点上播放pointstyle中名为name的效果，ms毫秒后移除
     */
    public void playEffect(Point point, String name, int ms) {
        playAnimation(new AnimatorPointModel(name, ms), point);
    }

    /**
     * 播放动画：样式取自pointstyle，时间、取值和文字取自动画配置
     */
    public void playAnimation(AnimatorPointModel model, Point point) {
        // An unknown style id draws nothing and schedules no removal.
        ShapeStyle style = mStyleManger.getPointStyle(model.getStyleId());
        if (style == null) {
            return;
        }
        // A negative start time means start now.
        long startTime = model.getStartTime() < 0 ? System.currentTimeMillis() : model.getStartTime();
        // The style is configured with the model's timing, values and text before it is attached
        // to the graphic.
        PointStyleIO.getIntance().setPointStyleTime(startTime, style, model.getAnitime(), model.getAnival(), model.getText());
        // Removal falls at startTime + duration, so a past start time shortens how long the effect
        // stays.
        removeIdAtTime(startTime + model.getDuration(), mGraphicLayer.addElement(new Graphic(point, style, null)));
    }

    /**
     * 定位提示：在格子上显示扩散圈
     */
    public void showLocation(long grid) {
        drawCirclePartilce(grid, 150.0);
    }

    private View createPopup(double lon, double lat, int color, String text, int ms) {
        // Measuring with UNSPECIFIED gives the bubble's natural size, which sizes the label style
        // and sets its offset.
        View bubble = new MapPopup(getBaseActivity(), text).getBaseView();
        ((TextView) bubble.findViewById(R.id.textView1)).setTextColor(color);
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LineStyle label = new LineStyle(new Resource[0], 0, bubble.getMeasuredWidth(), bubble.getMeasuredHeight());
        // 气泡显示在点的上方，最后五分之一时间淡出
        label.setOffsetY(-bubble.getMeasuredHeight() / 2f);
        // For ms = 5000 the five keyframes hold alpha at 1 until about 4000 ms, then fall to 0 by
        // 5000.
        FloatInterpolator alpha = new FloatInterpolator(ms, new float[] { 1f, 1f, 1f, 1f, 0f });
        alpha.setWrap(Interpolator.Wrap.ONLY_ONE).setStartTime(System.currentTimeMillis());
        label.setLineColor(alpha);
        // These params carry the lon/lat and label style that showBubble uses to place the view.
        bubble.setLayoutParams(new MapLannetec.MapLayoutParams(lon, lat, label));
        return bubble;
    }

    /**
     * 创建格子上的气泡视图，用showBubble显示
     */
    public View createBubble(long grid, int color, String text, int ms) {
        Vec2 center = TileFactory.boundsOf(new Tile(grid)).getCentre();
        return createPopup(center.getX(), center.getY(), color, text, ms);
    }

    /**
     * 把气泡加到地图上，ms毫秒后移除；在主线程调用
     */
    public void showBubble(View bubble, int ms) {
        // Placement comes from the MapLayoutParams that createPopup set on the view.
        getBaseActivity().getMap().addView(bubble, bubble.getLayoutParams());
        // Given the same ms as createPopup, the view is removed as its fade ends.
        getBaseActivity().postToMainDelayed(new ViewRemover(this, bubble), ms);
    }

    /**
     * 在点上显示文字气泡，ms毫秒后移除
     */
    public void showMessage(Point point, String text, int ms) {
        // Text is drawn white.
        showBubble(createPopup(point.getX(), point.getY(), 0xFFFFFFFF, text, ms), ms);
    }
}
