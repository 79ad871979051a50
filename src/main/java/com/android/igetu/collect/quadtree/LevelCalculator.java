/*
 * Finds the smallest power-of-two square that covers an envelope, on a grid aligned to multiples
 * of that square's size. It starts one level above the binary exponent of the envelope's longer
 * side, then doubles the size until the aligned square covers the envelope.
 */
package com.android.igetu.collect.quadtree;

import com.android.igetu.core.geometry.BoundingBox;
import com.vividsolutions.jts.geom.Coordinate;

/**
 * Computes the quadtree level and the grid square at that level which covers a query envelope.
 */
public class LevelCalculator {
	private Coordinate p = new Coordinate();
	private int level;
	private BoundingBox tile;

	public LevelCalculator(BoundingBox queryEnv) {
		this.level = 0;
		this.tile = null;
		fit(queryEnv);
	}

	public static int minimumLevel(BoundingBox e) {
		double maxSize = e.getWidth() > e.getHeight() ? e.getWidth() : e.getHeight();

		// For width 3 and height 1, the exponent of 3 is 1, so the level is 2 and the size is 4.
		// Box x 1..4 gives square 0..4, which covers. Box x 3..6 does not fit 0..4, so level 3
		// gives 0..8.
		int level = DoubleBits.exponentOf(maxSize);

		return level + 1;
	}

	private void updateTile(int level, BoundingBox queryEnv) {
		double size = DoubleBits.powerOfTwo(level);
		// floor keeps grid alignment for negative values too: minX -1 with size 4 gives -4.
		p.x = Math.floor(queryEnv.getMinX() / size) * size;
		p.y = Math.floor(queryEnv.getMinY() / size) * size;
		tile.set(p.x, p.x + size, p.y, p.y + size);
	}

	public int getLevel() {
		return level;
	}

	public BoundingBox getTile() {
		return tile;
	}


	public void fit(BoundingBox queryEnv) {

		level = minimumLevel(queryEnv);
		tile = new BoundingBox();
		updateTile(level, queryEnv);


		while (tile.covers(queryEnv) == false) {
			level = level + 1;
			updateTile(level, queryEnv);
		}
	}
}
