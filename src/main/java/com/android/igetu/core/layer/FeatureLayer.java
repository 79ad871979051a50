/*
 * Turns the features of graph layers into Scene objects on an executor thread and draws them.
 * While the camera moves and the renderer has labels, prepare gathers the visible layers into one
 * TileTask. onStop then hands that batch to the executor, or parks it in pendingBatch while a load
 * is running. FeatureLoadTask calls collectFeatures once per layer and finally storeResults, which
 * swaps in the new scenes and labels under stateLock. update promotes the centre recorded by
 * prepare, and draw and onResume render from a snapshot of that shared state.
 */
package com.android.igetu.core.layer;

import android.util.SparseArray;

import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.drawing.builder.FeatureBuilder;
import com.android.igetu.core.render.feature.FeatureStyle;
import com.android.igetu.core.label.LabelLayer;
import com.android.igetu.core.g.shape.VertexEntity;
import com.android.igetu.core.g.trail.TrailBuilder;
import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.TileTask;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.BorderedShapeStyle;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.CrossFillStyle;
import com.android.igetu.core.style.ImageStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.LineType;
import com.android.igetu.core.style.MarkerStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.style.SplineStyle;
import com.android.igetu.core.style.StyleGroup;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.igetu.core.style.ViewTextStyle;
import com.android.igetu.core.h.fill.Fill;
import com.android.igetu.core.h.pattern.ColorPattern;
import com.android.igetu.core.h.pattern.SolidPattern;
import com.android.igetu.core.h.pattern.Texture;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.GraphLayer;
import com.android.igetu.map.tile.Presentable;
import com.android.igetu.tile.layer.TileLayer;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.List;

public class FeatureLayer extends BaseRenderLayer {
	/**
	 * Latest batch waiting for the running load to finish; guarded by pendingLock and taken over
	 * by FeatureLoadTask, so only the newest waiting batch is kept.
	 */
	TileTask pendingBatch;
	/**
	 * Batch assembled by the prepare calls of the current frame; handed off and cleared in onStop.
	 */
	private TileTask nextBatch;
	/**
	 * True while a chain of load tasks is scheduled; set in onStop and cleared by the last task
	 * when no batch is pending.
	 */
	boolean loading;
	/**
	 * Guards tiles and styleSet so a load finishing on another thread replaces both as a pair.
	 */
	private Object stateLock = new Object();
	Object pendingLock = new Object();

	public FeatureLayer(MapRenderer renderState) {
		super(renderState);

		drawer = this.renderState.glContext.getLabelCache();
		tileCache = this.renderState.glContext.getMarkerCache();
	}

	/**
	 * Called by the last load task of a batch; it replaces both references outright rather than
	 * merging into the previous scenes.
	 */
	void storeResults(SparseArray<Scene> sceneItems,
			LabelLayer styleSet) {
		synchronized (stateLock) {
			this.tiles = sceneItems;
			this.styleSet = styleSet;
		}
	}

	/**
	 * Each task handles one layer of the batch and schedules the next index itself until the batch
	 * is done.
	 */
	void scheduleLoad(final TileTask nextTile, final int index) {
		GlTaskExecutor.getInstance().execute(
				new FeatureLoadTask(this, nextTile, index));
	}

	/**
	 * Queries the layer for elements inside the box and turns each returned Graphic into drawables
	 * on that layer's Scene, creating the Scene on first use with the view's centre and scale. The
	 * geometry and style pairs are tested in order and only the first match is built, so a style
	 * that fits several branches goes to the earliest one. Pairs that match no branch add no
	 * drawable but can still be labelled.
	 */
	final void collectFeatures(GraphLayer graphLayer,
			ViewState current, BoundingBox box,
			SparseArray<Scene> sceneItems, LabelLayer styleSet) {
		Envelope bounds = new Envelope(box.getMinX(), box.getMaxX(),
				box.getMinY(), box.getMaxY());
		List<Graphic> items = graphLayer.queryElements(bounds);
		  Scene scene = sceneItems.get(graphLayer.getId());
		  
          if (scene == null) {
              scene = new Scene(graphLayer.getId(), current.getCenter(), current.getScale());
              sceneItems.put(graphLayer.getId(), scene);
          }
          
		if (items != null) {
			final FeatureBuilder builder = new FeatureBuilder(
					scene.getContext(), scene.getZoom());
			Presentable presentable = null;

			// Labels are produced only when the layer is Presentable and currently enabled.
			if (graphLayer instanceof Presentable) {
				Presentable test = (Presentable) graphLayer;

				if (test.isEnabled()) {
					presentable = test;
				}
			}

			// Trail builders persist per layer id across batches, so trails carry on between
			// loads; beginBatch and endBatch bracket every item of this pass.
			TrailBuilder trailBuilder = trails.get(graphLayer.getId());

			if (trailBuilder == null) {
				trailBuilder = new TrailBuilder(graphLayer.getId(), current.getCenter(), current.getScale());
				trails.put(graphLayer.getId(), trailBuilder);
			}

			trailBuilder.beginBatch();

			for (int i = 0; i < items.size(); i++) {
				Graphic item = items.get(i);

				if (item.getGeometry() instanceof LineString
						&& item.getStyle() instanceof ColoredStyle) {
					addLine(((LineString) item.getGeometry()),
							(ColoredStyle) item.getStyle(),
							scene, builder);
				} else if (item.getGeometry() instanceof Point
						&& item.getStyle() instanceof ShapeStyle) {
					addPoint(((Point) item.getGeometry()),
							(ShapeStyle) item.getStyle(),
							scene, builder);
				} else if (item.getGeometry() instanceof LineString
						&& item.getStyle() instanceof ShapeStyle) {
					addGeometry(item.getId(), ((LineString) item.getGeometry()),
							(ShapeStyle) item.getStyle(),
							scene, builder, trailBuilder);
				} else if (item.getGeometry() instanceof Polygon
						&& item.getStyle() instanceof Texture) {
					addPolygon((Polygon) item.getGeometry(),
							(Texture) item.getStyle(), scene,
							builder);
				} else if (item.getGeometry() instanceof Point
						&& item.getStyle() instanceof Fill) {
					addPointIcon((Point) item.getGeometry(),
							(Fill) item.getStyle(), scene);
				} else if (item.getGeometry() instanceof LineString
						&& item.getStyle() instanceof Fill) {
					addLineIcon((LineString) item.getGeometry(),
							(Fill) item.getStyle(), scene);
				}
				
				//place a label if needed
				if (presentable != null) {
					labelFeature(presentable, item, styleSet);
				}
			}

			trailBuilder.endBatch();
		}
	}
	
	private void labelFeature(Presentable presentable, Graphic item, LabelLayer labels) {
		// String concatenation converts any attribute value, including null, to the label text.
		String label = "" + item.getAttribute(presentable.getStyle().getName());
		
		labels.addLabel(presentable, item.getGeometry(), presentable.getStyle(), label);
	}

	/**
	 * Spline styles go to the scene's bottom list and other line styles to its side list, and
	 * either entity gets a trail when the style has a texture. The trail key joins the feature id
	 * and the style's string form, so one feature with two textured styles keeps two separate
	 * trails. Composite styles recurse into their children, but a composite that is also an image
	 * style is dropped.
	 */
	private void addGeometry(int id, LineString line, ShapeStyle style,
			Scene scene, FeatureBuilder builder, TrailBuilder trailBuilder) {
		if (style instanceof SplineStyle) {
			AnimatedEntity entity = builder.buildMultiSpriteLine(line,
					(SplineStyle) style, drawer);

			if (entity != null) {
				scene.addBottomItem(entity);
			}

			if (entity != null && style.getTexture() != null) {
				entity.setTrail(trailBuilder.getOrCreate(id + style.toString(),
						style.getTexture(), drawer));
			}
		} else if (style instanceof LineStyle) {
			AnimatedEntity entity = builder.buildSpriteLine(line,
					(LineStyle) style, drawer);

			if (entity != null) {
				scene.addSideItem(entity);
			}

			if (entity != null && style.getTexture() != null) {
				entity.setTrail(trailBuilder.getOrCreate(id + style.toString(),
						style.getTexture(), drawer));
			}
		} else if (!(style instanceof ImageStyle) && style instanceof CompositeStyle) {
			CompositeStyle group = (CompositeStyle) style;

			for (int i = 0; i < group.getChildCount(); i++) {
				addGeometry(id, line, group.getChild(i), scene, builder, trailBuilder);
			}
		}
	}

	private void addLineIcon(LineString geometry, Fill style, Scene scene) {
		// An icon whose brush has no tile layer in the marker cache yet is skipped for this batch.
		TileLayer layer = tileCache.requestTile(style.getBrush());

		if (layer != null) {
			scene.addListener(new FeatureStyle(layer, geometry.getCoordinates(), style));
		}
	}

	/**
	 * Style groups recurse once per member; every other handled style maps to its own mesh list on
	 * the scene.
	 */
	private void addLine(LineString line, ColoredStyle style, Scene scene,
			FeatureBuilder builder) {
		if (style instanceof StyleGroup) {
			StyleGroup group = (StyleGroup) style;

			for (int i = 0; i < group.getCount(); i++) {
				addLine(line, group.getItem(i), scene, builder);
			}
		} else if (style instanceof SolidLineStyle) {
			addLineSymbol(line, (SolidLineStyle) style, scene, builder);
		} else if (style instanceof MarkerStyle) {
			scene.addGridMesh(builder.buildLabeledLine(line,
					(MarkerStyle) style, drawer));
		} else if (style instanceof TiledFillStyle) {
			scene.addLineMesh(builder.buildLineSymbol(line,
					(TiledFillStyle) style, drawer));
		} else if (style instanceof CrossFillStyle) {
			scene.addTimedMesh(builder.buildStrokeLine(line,
					(CrossFillStyle) style, drawer));
		}
	}

	private void addLineSymbol(LineString geometry, SolidLineStyle style,
			Scene scene, FeatureBuilder builder) {
		if (style instanceof BorderedShapeStyle) {
			scene.addDrawable(builder.buildLine(
					geometry, (BorderedShapeStyle) style));
		} else {
			// Plain road lines are dropped below zoom factor 18; at 17, for example, only bordered
			// road styles are drawn.
			if (scene.getZoomFactor() < 18
					&& style.getLineType() == LineType.ROAD)
				return;

			scene.addColorMesh(builder.buildPatternLine(geometry, style,
					drawer));
		}
	}

	private void addPointIcon(Point geometry, Fill style, Scene scene) {
		TileLayer layer = tileCache.requestTile(style.getBrush());

		if (layer != null) {
			scene.addListener(new FeatureStyle(layer, geometry.getCoordinate(), style));
		}
	}

	/**
	 * Point styles are tested in this order, and composite styles recurse over their children with
	 * the same point.
	 */
	private void addPoint(Point geometry, ShapeStyle style, Scene scene,
			FeatureBuilder builder) {
		if (style instanceof ImageStyle) {
			scene.addLabel(builder.buildShapePoint(geometry,
					(ImageStyle) style, drawer));
		} else if (style instanceof AnimatedPointStyle) {
			scene.addTopItem(builder.buildPoint(geometry,
					(AnimatedPointStyle) style, drawer));
		} else if (style instanceof ViewTextStyle) {
			scene.addSideItem(builder.buildTextPointAlt(geometry,
					(ViewTextStyle) style, drawer));
		} else if (style instanceof TextStyle) {
			scene.addSideItem(builder.buildTextPoint(geometry,
					(TextStyle) style, drawer));
		} else if (style instanceof SplineStyle) {
			scene.addBottomItem(builder.buildMultiSpritePoint(
					geometry, (SplineStyle) style, drawer));
		} else if (style instanceof LineStyle) {
			scene.addSideItem(builder.buildSpritePoint(
					geometry, (LineStyle) style, drawer));
		} else if (style instanceof CompositeStyle) {
			CompositeStyle group = (CompositeStyle) style;

			for (int i = 0; i < group.getChildCount(); i++) {
				addPoint(geometry, group.getChild(i), scene, builder);
			}
		}
	}

	private void addPolygon(Polygon geometry, Texture style,
			Scene scene, FeatureBuilder builder) {
		// Both pattern kinds first stroke the exterior ring with the pattern's line style when it
		// has one, so the outline is added to the scene before the fill.
		if (style instanceof SolidPattern) {
			SolidPattern tex = (SolidPattern) style;

			if (tex.getStyle() != null) {
				addLine(geometry.getExteriorRing(), tex.getStyle(),
						scene, builder);
			}

			VertexEntity poly = builder.buildFillPolygon(
					geometry, tex, drawer);

			if (poly != null) {
				scene.addVertexEntity(poly);
			}
		} else if (style instanceof ColorPattern) {
			ColorPattern tex = (ColorPattern) style;

			if (tex.getStyle() != null) {
				addLine(geometry.getExteriorRing(), tex.getStyle(),
						scene, builder);
			}

			scene.addVertexEntity(builder.buildPatternPolygon(
					geometry, tex, drawer));
		}
	}

	@Override
	public void draw(MapRenderer renderState, Layer layer) {
		// Ensure one Scene instance for it all
		SparseArray<Scene> sceneItems;
		// Must operate on the same instance of the Scene object, or risk it getting swapped
		// out while we're working on it
		synchronized (stateLock) {
		    sceneItems = this.tiles;
		}

		if (center == null || sceneItems == null)
		    //whooops - we haven't done our pre-work. Skip this frame!
		    return;

        // One Scene per layer id; the four renderers draw it in this order against the centre
        // fixed by update.
        Scene scene = sceneItems.get(layer.getId());

        if (scene != null)  {
            markers.draw(renderState, scene, center);
            meshLayer.draw(renderState, scene, center);
            overlay.draw(renderState, scene, center);
            markerRenderer.draw(renderState, scene, center);
        }
	}

	@Override
	public void prepare(MapRenderer renderState, Layer layer) {
		if (layer.isVisible()) {
			// extent holds the centre seen by this prepare until update copies it into center.
			extent = renderState.getViewState().getCenter();

			if (renderState.mapCamera.isMoving()
					&& renderState.labels.size() != 0) {

				// All layers prepared in one frame share a single batch, created by the first of
				// them from the visible bounds, a copy of the renderer's labels and the view
				// state.
				if (this.nextBatch == null) {
					this.nextBatch = new TileTask(
							renderState.getVisibleBounds(),
							renderState.labels.toArray(new MapItem[0]),
							renderState.getViewState());
				}

				this.nextBatch.addLayer(layer);
			}
		}
	}

	@Override
	public void onResume() {
			// Reads styleSet under the lock so the labels drawn all come from one completed load.
			LabelLayer styleSet;

			synchronized (stateLock) {
				styleSet = this.styleSet;
			}

			if (styleSet != null && center != null) {
				overlay.drawRotatedLabels(renderState, styleSet.getItems(), null);
			}
		
		super.onResume();
	}

	@Override
	public void update() {
		// extent is cleared after use, so center changes only on frames where prepare saw a
		// visible layer.
		if (extent != null) {
			center = extent;

			extent = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// A batch starts at once when no load is running; otherwise it overwrites any batch
		// already pending.
		if (nextBatch != null) {
			if (loading) {
				synchronized (pendingLock) {
					pendingBatch = nextBatch;
				}
			} else {
				loading = true;

				scheduleLoad(nextBatch, 0);
			}

			nextBatch = null;
		}
	}
}
