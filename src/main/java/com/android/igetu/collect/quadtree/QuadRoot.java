/*
 * Top of the quadtree, centred on the origin. An item whose envelope crosses the x or y axis stays
 * in the root's own list. Every other item goes into the subtree for its quadrant, which is grown
 * on demand until it covers the envelope.
 */
package com.android.igetu.collect.quadtree;

import com.android.igetu.core.geometry.BoundingBox;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.util.Assert;

public class QuadRoot extends QuadNodeBase {
	private static final Coordinate DEFAULTROOTORIGIN = new Coordinate(0.0, 0.0);

	public QuadRoot() {
		super();
	}

	private void insertInto(QuadNode quad, BoundingBox itemEnv, Object item) {
		Assert.isTrue(quad.getBounds().covers(itemEnv));
		// Near-zero extents count as flat, with a relative difference of about 2^-50 or less.
		boolean isXZero = DoubleComparison.nearlyEqual(itemEnv.getMinX(), itemEnv.getMaxX());
		boolean isYZero = DoubleComparison.nearlyEqual(itemEnv.getMinY(), itemEnv.getMaxY());

		// degenerate envelopes go to the deepest existing node; others get nodes created as needed

		QuadNodeBase node = (isXZero || isYZero) ? quad.locate(itemEnv) : quad
				.locateNode(itemEnv);
		// Flat envelopes go to the deepest node that already exists, through locate. Others go
		// through locateNode, which creates children down to the node whose centre lines the
		// envelope crosses.
		node.addItem(item);
	}

	/*
	 * Insert an item in to quad tree.
	 */
	public void insert(BoundingBox itemEnv, Object item) {
		// Box x 1..3, y 2..5 gives quadrant 3. Box x -1..2 crosses the y axis, gives -1, and stays
		// at the root.
		int index = quadrantOf(itemEnv, QuadRoot.DEFAULTROOTORIGIN);
		if (index == -1)
			addItem(item);
		else {
			QuadNode node = children[index];
			// When there is no subtree, or it is too small, grow builds a larger node covering
			// both the old subtree and the new box, and hangs the old subtree beneath it.
			if (node == null || !node.getBounds().covers(itemEnv)) {
				QuadNode largerQuadTree = QuadNode.grow(node, itemEnv);
				children[index] = largerQuadTree;
			}
			insertInto(children[index], itemEnv, item);
		}
	}


	@Override
	protected boolean covers(BoundingBox searchBounds) {
		// Always true, so every query reads the root's items and visits all of its children.
		return true;
	}

}
