/*
 * Turns a selected grid tile into drawable items. onTileSelect asks the layer's
 * GridEnvelopeProvider for the page states of the tile key. It then reuses the cached GridCell or
 * builds one, whose bounds are widened by the provider and projected by layoutCell. Next it walks
 * each page state's style tree with collectElements, which wraps line styles into ItemPiece
 * objects and sends them through addItem into items or overlayItems. Every projection uses the
 * same center and resolution, both fixed at construction.
 */
package com.android.igetu.core.grid;

import android.util.LruCache;

import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.drawing.builder.FeatureBuilderBase;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.grid.envelope.GridEnvelopeProvider;
import com.android.igetu.core.grid.item.GridCell;
import com.android.igetu.core.grid.item.ItemPiece;
import com.android.igetu.core.grid.item.MapItem;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.RenderStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.state.PageState;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.map.listener.TileSelectListener;
import com.android.igetu.map.tile.TextGridLayer;

import java.util.LinkedList;
import java.util.List;

/**
 * 按网格样式为瓦片生成绘制元素的图层
 */
public class GridLayer extends FeatureBuilderBase implements
		TileSelectListener {
	/**
	 * Projection origin passed to TileFactory.project for every cell layout; nothing in this class
	 * changes it.
	 */
	private Vec2 center = new Vec2(114, 30);
	/**
	 * Pieces whose isOverlay is true go to overlayItems, all others to items; nothing in this
	 * class removes entries, so both lists grow with each tile selection.
	 */
	private List<MapItem> items, overlayItems;
	/**
	 * Keyed by tile key, so a cell is enveloped and laid out once and then reused while it stays
	 * in the cache.
	 */
	private LruCache<Long, GridCell> cache;

	private double resolution;
	private ReleasingLruCache styleSource;
	private ViewState renderer;

	public GridLayer(ReleasingLruCache styleSource, ViewState renderer,
			LruCache<Long, GridCell> cache) {
		// Cells are always projected at the level 19 resolution, whatever the renderer's current
		// zoom.
		resolution = TileFactory.levelToResolution(19);
		this.styleSource = styleSource;
		this.renderer = renderer;
		this.cache = cache;
		items = new LinkedList<MapItem>();
		overlayItems = new LinkedList<MapItem>();
	}

	/**
	 * 将单元格范围投影到屏幕坐标，设置中心点及带纹理坐标的四边形顶点
	 */
	private void layoutCell(GridCell cell) {
		BoundingBox boundbox = cell.getBounds();
		double resolution = getResolution();
		Vec2 origin = getCenter();

		// The min corner is named topleft and the max corner bottomright; the quad below mixes
		// their coordinates to form all four corners.
		float[] topleft = TileFactory.project(resolution, boundbox.getMinX(),
				boundbox.getMinY(), origin);
		float[] bottomright = TileFactory.project(resolution,
				boundbox.getMaxX(), boundbox.getMaxY(), origin);

		// Cell center is the midpoint of the projected corners, e.g. x values 10 and 30 give 20.
		float x = (topleft[0] + bottomright[0]) / 2;
		float y = (topleft[1] + bottomright[1]) / 2;

		cell.setCenter(x, y);
		// Four vertices of x, y, u, v each: (minX,maxY) gets uv 0,0, (maxX,maxY) 1,0, (minX,minY)
		// 0,1 and (maxX,minY) 1,1.
		cell.setVertexBuffer(GlUtil.toFloatBuffer(new float[] { topleft[0],
				bottomright[1], 0f, 0f,

				bottomright[0], bottomright[1], 1f, 0f,

				topleft[0], topleft[1], 0f, 1f,

				bottomright[0], topleft[1], 1f, 1f, }));
	}

	/**
	 * Copies colours, dash pattern, offsets, scale and fill flag from the style onto the item, so
	 * each piece carries the style's values at build time.
	 */
	private void copyAttributes(RenderStyle style, MapItem item) {
		item.setFillColor(style.getFillColor());
		item.setLineColor(style.getLineColor());
		item.setDashPattern(style.getDashPattern());
		item.setOuterColor(style.getOuterColor());
		item.setInnerColor(style.getInnerColor());
		item.setGlowColor(style.getGlowColor());

		item.setOffsetX(style.getOffsetX());
		item.setOffsetY(style.getOffsetY());
		item.setScale(style.getScale());
		item.setFilled(style.isFilled());
	}

	/**
	 * 线样式生成绘制元素，组合样式递归展开其子样式
	 */
	private void collectElements(PageState pageState, ShapeStyle style,
			GridCell cell) {
		// Any ShapeStyle that is neither LineStyle nor CompositeStyle adds nothing.
		if (style instanceof LineStyle) {
			LineStyle line = (LineStyle) style;
			BufferedDrawable[] elements = loadSizedBitmaps(pageState.getSource(),
					styleSource, line.getElements());

			// Each line style yields its own piece tied to this cell and page state.
			ItemPiece piece = new ItemPiece(elements, cell, pageState);
			copyAttributes((RenderStyle) style, piece);
			addItem(piece);
		} else if (style instanceof CompositeStyle) {
			CompositeStyle composite = (CompositeStyle) style;
			int count = composite.getChildCount();

			for (int i = 0; i < count; ++i) {
				// Children are expanded depth-first in index order, so piece order follows the
				// style tree.
				collectElements(pageState, composite.getChild(i), cell);
			}
		}
	}

	public Vec2 getCenter() {
		return center;
	}

	/**
	 * Public entry point, so items from other sources are routed the same way.
	 */
	public void addItem(MapItem item) {
		if (item.isOverlay()) {
			overlayItems.add(item);
		} else {
			items.add(item);
		}
	}

	@Override
	public void onTileSelect(TextGridLayer layer, com.android.igetu.core.render.MapItem tile, int level) {
		// Level 0 selections produce no items and create no cell.
		if (level != 0) {
			GridEnvelopeProvider provider = layer.getStyle();

			// The renderer's zoom picks the style range and the level picks the styles; a null or
			// empty result ends the call before any cell is cached.
			PageState[] pageStates = provider.getGridStyle(tile.getKey(),
					renderer.getZoom(), level, renderer.isAnimated());

			if (pageStates != null && pageStates.length != 0) {
				long key = tile.getKey();

				// A cache hit skips both the envelope and the layout; a new cell's envelope
				// depends only on the first page state.
				GridCell cell = cache.get(key);

				if (cell == null) {
					BoundingBox bounds = provider.getEnvelope(
							TileFactory.boundsOf(tile), pageStates[0]);

					cell = new GridCell(tile, bounds);

					layoutCell(cell);
					cache.put(key, cell);
				}

				// Every page state adds fresh pieces on each selection, even when the cell came
				// from the cache.
				for (PageState pageSState : pageStates) {
					ShapeStyle style = pageSState.getSource();
					collectElements(pageSState, style, cell);
				}
			}
		}
	}

	public double getResolution() {
		return resolution;
	}

	public List<MapItem> getItems() {
		return items;
	}

	public List<MapItem> getOverlayItems() {
		return overlayItems;
	}

}
