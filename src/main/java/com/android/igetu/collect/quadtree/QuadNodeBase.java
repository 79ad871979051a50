package com.android.igetu.collect.quadtree;

import com.android.igetu.collect.Collector;
import com.android.igetu.core.geometry.BoundingBox;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class for QuadTree nodes.
 */
public abstract class QuadNodeBase {
	/**
	 * Returns the quadrant around p that the envelope lies in, where the
	 * quadrants are numbered:
	 * <pre>
	 * | 2 | 3 |
	 * | 0 | 1 |
	 * </pre>
	 * 
	 * @return the quadrant index, or -1 if the envelope crosses one of the axes through p.
	 */
	public static int quadrantOf(BoundingBox env, Coordinate p) {
		// A box lying exactly on the vertical line through p passes both x tests. The later test
		// wins, giving 0 or 2.
		int quadrant = -1;
		if (env.getMinX() >= p.x) {
			if (env.getMinY() >= p.y)
				quadrant = 3;
			if (env.getMaxY() <= p.y)
				quadrant = 1;
		}
		if (env.getMaxX() <= p.x) {
			if (env.getMinY() >= p.y)
				quadrant = 2;
			if (env.getMaxY() <= p.y)
				quadrant = 0;
		}
		return quadrant;
	}

	/**
	 * A List of Object that cannot be subdivded further.
	 */
	protected List items = new ArrayList();
	/**
	 * Child slots follow quadrantOf's numbering, and empty slots stay null.
	 */
	protected QuadNode[] children = new QuadNode[4];

	public QuadNodeBase() {
	}

	/**
	 * searchEnv is not used to filter, so every item held here is passed on.
	 */
	private void addItems(BoundingBox searchEnv, Collector visitor) {
		for (Object item : items) {
			visitor.add(item);
		}
	}

	public List collectAll(List list) {
		list.addAll(items);
		for (int i = 0; i < 4; i++) {
			if (children[i] != null)
				children[i].collectAll(list);
		}
		return list;
	}

	/**
	 * Passes the items of this node and of all matching descendants to the visitor.
	 * 
	 * @param searchEnv
	 */
	public void query(BoundingBox searchEnv, Collector visitor) {
		// Skips subtrees whose bounds miss the search box.
		if (!covers(searchEnv))
			return;

		this.addItems(searchEnv, visitor);

		for (int i = 0; i < 4; i++) {
			if (children[i] != null)
				children[i].query(searchEnv, visitor);
		}

	}

	/**
	 * Stores an item at this node.
	 * 
	 * @param itemEnv
	 *            The item to insert.
	 */
	public void addItem(Object itemEnv) {
		items.add(itemEnv);
	}

	/**
	 * Returns whether this node may hold items matching the search bounds.
	 * 
	 * @param searchBounds
	 */
	protected abstract boolean covers(BoundingBox searchBounds);

}
