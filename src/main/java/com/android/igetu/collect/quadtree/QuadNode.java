package com.android.igetu.collect.quadtree;

import com.android.igetu.core.geometry.BoundingBox;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.util.Assert;

/**
 * QuadNode is a recursive data structure corresponding to a quadrant of a
 * QuadTree. Stores its bounding box, its center and references to the
 * children nodes and to the objects held at this node.
 */
public class QuadNode extends QuadNodeBase {

	private BoundingBox bounds;
	private Coordinate center;
	/**
	 * Level of this node; children are one level lower.
	 */
	private int depth;

	/**
	 * center splits bounds into the four child quadrants. Children sit at level - 1.
	 */
	public QuadNode(BoundingBox aBounds, int level) {
		this.bounds = aBounds;
		this.depth = level;
		this.center = new Coordinate();
		this.center.x = (aBounds.getMinX() + aBounds.getMaxX()) / 2.0;
		this.center.y = (aBounds.getMinY() + aBounds.getMaxY()) / 2.0;
	}

	/**
	 * Creates the child on first use, so locateNode builds its path down as needed.
	 */
	private QuadNode getChild(int index) {
		if (children[index] == null)
			children[index] = createChild(index);
		return children[index];
	}

	/**
	 * Returns a node covering both searchEnv and oldRoot's bounds, with oldRoot attached at its
	 * depth. A null oldRoot yields just a node for searchEnv.
	 */
	public static QuadNode grow(QuadNode oldRoot, BoundingBox searchEnv) {
		/**
		 * Make a new search bounds
		 */
		BoundingBox growEnv = new BoundingBox(searchEnv);
		if (oldRoot != null)
			growEnv.expandByBox(oldRoot.bounds);
		/**
		 * create a bigger enough quadNode to hold the old and new quad nodes.
		 */
		QuadNode newQuad = ofEnvelope(growEnv);
		if (oldRoot != null)
			newQuad.attach(oldRoot);
		return newQuad;
	}

	/**
	 * Creates a new node whose bounds cover the given envelope.
	 * 
	 * @param addBound
	 * @return a new node
	 */
	public static QuadNode ofEnvelope(BoundingBox addBound) {

		LevelCalculator levelCal = new LevelCalculator(addBound);
		return new QuadNode(levelCal.getTile(), levelCal.getLevel());

	}

	/**
	 * Attaches oldQuad below the child quadrant that contains it.
	 * 
	 * @param oldQuad
	 */
	void attach(QuadNode oldQuad) {
		// oldQuad must fall wholly within one quadrant of this node, since an index of -1 would
		// fail below.
		Assert.isTrue(this.bounds == null || bounds.covers(oldQuad.bounds));
		int index = quadrantOf(oldQuad.bounds, this.center);
		if (oldQuad.depth == this.depth - 1)
			this.children[index] = oldQuad;
		else {
			// Adds intermediate nodes until the level just above oldQuad is reached.
			QuadNode quad = createChild(index);
			quad.attach(oldQuad);
			this.children[index] = quad;
		}
	}

	/**
	 * Each child is one quadrant of this node with the center as a corner, one level lower.
	 */
	private QuadNode createChild(int index) {
		double minx = 0.0;
		double miny = 0.0;
		double maxx = 0.0;
		double maxy = 0.0;
		switch (index) {
		case 0:
			minx = this.bounds.getMinX();
			maxx = this.center.x;
			miny = this.bounds.getMinY();
			maxy = this.center.y;
			break;
		case 1:
			minx = this.center.x;
			maxx = this.bounds.getMaxX();
			miny = this.bounds.getMinY();
			maxy = this.center.y;
			break;
		case 2:
			minx = this.bounds.getMinX();
			maxx = this.center.x;
			miny = this.center.y;
			maxy = this.bounds.getMaxY();
			break;
		case 3:
			minx = this.center.x;
			maxx = this.bounds.getMaxX();
			miny = this.center.y;
			maxy = this.bounds.getMaxY();
			break;
		}
		BoundingBox rectBound = new BoundingBox(minx, maxx, miny, maxy);
		return new QuadNode(rectBound, this.depth - 1);
	}

	/**
	 * Returns the bounds of this node.
	 */
	public BoundingBox getBounds() {
		return bounds;
	}


	/**
	 * Descends to the deepest quadrant that fully holds the box, creating nodes on the way. A box
	 * with positive extent crosses a center line once quadrants get smaller than it, which ends
	 * the descent.
	 */
	public QuadNode locateNode(BoundingBox bound) {

		int index = quadrantOf(bound, this.center);
		if (index != -1) {

			QuadNode node = getChild(index);
			return node.locateNode(bound);
		} else
			return this;

	}


	/**
	 * Follows only children that already exist, so it never creates nodes.
	 */
	public QuadNodeBase locate(BoundingBox bound) {
		QuadNodeBase qNode = this;
		int index = quadrantOf(bound, this.center);
		if (index != -1 && this.children[index] != null) {
			// descend only into children that already exist
			qNode = this.children[index].locate(bound);
		}
		return qNode;
	}

	@Override
	protected boolean covers(BoundingBox searchBounds) {
		// Tests overlap, not containment, so query visits every node the search box touches.
		return bounds.intersects(searchBounds);
	}



}
