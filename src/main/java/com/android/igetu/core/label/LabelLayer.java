/*
 * Collects text labels for one view. addLabel filters the input; tryAddLabel lays out each
 * candidate, lets the collision list accept or reject it, and builds a drawable entity for
 * accepted ones into the item list. LabelItem.layout calls back into projectToScreen for screen
 * positions. Center and scale are read once at construction, while rotation and view scale are
 * read from the view state on every projection.
 */
package com.android.igetu.core.label;

import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.grid.label.Label;
import com.android.igetu.core.grid.label.collision.CollisionList;
import com.android.igetu.core.drawing.builder.FeatureBuilder;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.style.ViewTextStyle;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.Presentable;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.util.LinkedList;
import java.util.List;

public class LabelLayer {
	protected ReleasingLruCache style;
	private List<AnimatedEntity> items;
	private CollisionList collider;
	private FeatureBuilder pointFactory;
	private ViewState renderer;
	private double resolution;
	private Vec2 center;
	
	public LabelLayer(ViewState viewState, ReleasingLruCache style){
		this.center = viewState.getCenter();
		this.resolution = viewState.getScale();
		
		this.renderer = viewState;
		this.pointFactory = new FeatureBuilder(center, resolution);
		this.items = new LinkedList<AnimatedEntity>();
		this.style = style;
		this.collider = new CollisionList();
	}
	/**
	 * layout must come before tryAdd because it sets the bounds being tested, and prepare runs
	 * only after acceptance because it reads the offsets layout stored. The map must be a Layer,
	 * or the cast fails.
	 */
	private boolean tryAddLabel(final Presentable map, final Point centroid, Label label, String text) {
		final LabelItem item = new LabelItem((Layer) map, new Vec2(centroid.getX(), centroid.getY()),
				label, text);
		
		item.layout(LabelLayer.this);
		

		boolean added = collider.tryAdd(item);
		// A rejected label leaves the item list unchanged.
		if (!added) {
			return false;
		}
	
			item.prepare();
			TextStyle shape = item.getShape();
			shape.setText(text);
		
			if (shape instanceof ViewTextStyle) {
				items.add(pointFactory.buildTextPointAlt(centroid, (ViewTextStyle) shape, style));
			} else {
				items.add(pointFactory.buildTextPoint(centroid, shape, style));
			}
		
		return true;
	}

	public List<AnimatedEntity> getItems() {
		return items;
	}
	
	public boolean addLabel(final Presentable map, Geometry g, Label label, String text) {
		// Trimming means whitespace-only text is dropped; only point geometries get a label, and
		// anything else returns false.
		text=text.trim();
		
		if (!"".equals(text) && g instanceof Point)
			return tryAddLabel(map, (Point) g, label, text);
		else
			return false;
	}
	/**
	 * Maps a position to screen coordinates: offset from the stored center at the stored scale,
	 * then a rotation, then the tilt projection seen from the frame's eye distance.
	 */
	public float[] projectToScreen(Vec2 pos) {
		float[] pointBuf = TileFactory.project(
				resolution, pos, center);
		pointBuf = GlUtil.transformPoint(renderer.getRotateY(), 1, 0, 0,
				pointBuf[0], pointBuf[1]);
		GlUtil.projectPointInPlace(renderer.getViewScale(),
				renderer.getRotateX(), pointBuf);
		return pointBuf;
	}
}
