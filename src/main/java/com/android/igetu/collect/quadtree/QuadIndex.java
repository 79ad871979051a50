/*
 * Spatial index built on a QuadRoot. insert pads flat envelopes to a minimum extent before the
 * root stores the item. query passes on the items of every node whose bounds intersect the search
 * box, so results are candidates rather than exact hits.
 */
package com.android.igetu.collect.quadtree;

import com.android.igetu.collect.Collector;
import com.android.igetu.collect.ListCollector;
import com.android.igetu.core.geometry.BoundingBox;

import java.util.ArrayList;
import java.util.List;

public class QuadIndex {
	public static BoundingBox padToMinimum(BoundingBox itemEnv,
			double minExtent) {
		double minx = itemEnv.getMinX();
		double maxx = itemEnv.getMaxX();
		double miny = itemEnv.getMinY();
		double maxy = itemEnv.getMaxY();


		// A flat side ends up spanning from half the extent below the point up to the point
		// itself: x = 4 with extent 1 gives 3.5..4.
		if (minx == maxx || miny == maxy) {
			if (minx == maxx) {
				minx = minx - minExtent / 2.0;
				maxx = minx + minExtent / 2.0;
			}
			if (miny == maxy) {
				miny = miny - minExtent / 2.0;
				maxy = miny + minExtent / 2.0;
			}
			itemEnv = new BoundingBox(minx, maxx, miny, maxy);
		}
		return itemEnv;
	}

	private QuadRoot root;

	/**
	 * Starts at 1.0 and can only shrink, to the smallest positive width seen.
	 */
	private double minSize = 1.0;

	public QuadIndex() {
		root = new QuadRoot();
	}

	/**
	 * Only the width is read, in both checks. A zero width never changes minSize.
	 */
	private void trackMinSize(BoundingBox itemEnv) {
		double width = itemEnv.getWidth();
		if (width < minSize) {
			if (width > 0)
				minSize = width;
		}
		width = itemEnv.getWidth();
		if (width < minSize) {
			if (width > 0)
				minSize = width;
		}
	}

	public List getAll() {
		List visitor = new ArrayList();
		this.root.collectAll(visitor);
		return visitor;
	}

	public List query(BoundingBox searchEnv) {
		ListCollector visitor = new ListCollector();
		this.queryInto(searchEnv, visitor);
		return visitor.getItems();
	}

	public void queryInto(BoundingBox searchEnv, Collector visitor) {
		this.root.query(searchEnv, visitor);
	}


	public void insert(BoundingBox itemEnv, Object item) {
		trackMinSize(itemEnv);
		// Padding uses minSize after this item's own width has been counted.
		itemEnv = padToMinimum(itemEnv, minSize);
		this.root.insert(itemEnv, item);
	}
}
