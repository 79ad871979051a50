/*
 * Computes the convex hull of integer grid points and returns it as a closed ring of tile ids. The
 * constructor copies the points into an array. computeHull moves the lowest-Y point to slot 0 and
 * gives every other point its polar angle around it as a sort key. It quick-sorts those points by
 * that key and then runs a deque-based hull scan over hullIndices. The sort and the swaps rewrite
 * the fields of the HullPoint objects passed in, so the caller's points end up with their contents
 * reordered.
 */
package com.lannetec.android.main.geometry;

import com.android.igetu.core.tile.Tile;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ConvexHull {
	private HullPoint[] points;
	private int[] hullIndices;

	private final int pointCount;

	public ConvexHull(List<HullPoint> points) {

		this.points = new HullPoint[points.size()];
		pointCount = points.size();

		int k = 0;

		Iterator<HullPoint> it = points.iterator();

		while (it.hasNext()) {
			this.points[k++] = it.next();

		}

		// The deque sits in the middle of this array: it starts at index pointCount, grows upward
		// at the front (h) and downward at the back (s4), so 2 * pointCount slots leave room both
		// ways.
		hullIndices = new int[pointCount * 2];

	}

	/**
	 * Gives the angle in [0, π] from the positive x axis to the vector from points[0] to
	 * points[k], as acos of dx / length; e.g. (1, 1) from the pivot gives acos(1/√2) = π/4.
	 * Forcing dx negative when dy < 0 puts such points at angles past π/2.
	 */
	private double polarAngle(int k) {

		double len;
		double cos;

		double dx = this.points[k].getX() - this.points[0].getX();
		double dy = this.points[k].getY() - this.points[0].getY();

		len = Math.sqrt(dx * dx + dy * dy);

		if (dy < 0) {
			dx = (-1 * Math.abs(dx));
		}

		cos = dx / len;

		return Math.acos(cos);

	}

	/**
	 * Z component of (b − a) × (c − b): positive when a→b→c turns counterclockwise, zero when
	 * collinear, negative when clockwise; for a = (0,0), b = (1,0), c = (1,1) it is 1·1 − 0·0 = 1.
	 */
	private float crossProduct(HullPoint a, HullPoint b, HullPoint c) {

		float vp = (float) (b.getX() - a.getX()) * (c.getY() - b.getY())
				- (float) (b.getY() - a.getY()) * (c.getX() - b.getX());

		return vp;

	}

	/**
	 * Swaps coordinates and sort keys through a scratch HullPoint instead of swapping array
	 * references, so the caller's own HullPoint objects change.
	 */
	private void swap(int j, int k) {

		HullPoint tmp = new HullPoint();

		tmp.setX(this.points[k].getX());
		tmp.setY(this.points[k].getY());
		tmp.setSortKey(this.points[k].getSortKey());

		this.points[k].setX(this.points[j].getX());
		this.points[k].setY(this.points[j].getY());
		this.points[k].setSortKey(this.points[j].getSortKey());

		this.points[j].setX(tmp.getX());
		this.points[j].setY(tmp.getY());
		this.points[j].setSortKey(tmp.getSortKey());

	}

	/**
	 * Sorts points[i..j] ascending by sort key; ranges with i >= j are left as they are.
	 */
	private void quickSort(int i, int j) {

		int p;

		if (i < j) {

			p = partition(i, j);

			quickSort(i, p - 1);

			quickSort(p + 1, j);

		}

	}

	/**
	 * Uses the key of points[i] as pivot: l skips smaller keys, r skips larger ones, and pairs
	 * that stop both scans are swapped until the scans cross. The pivot is then swapped into slot
	 * r, and r is returned as the split point.
	 */
	private int partition(int i, int j) {

		int l;
		int r;
		double p;
		int k;

		l = i + 1;
		r = j;
		p = this.points[i].getSortKey();

		while (true) {

			while (l < j && this.points[l].getSortKey() < p) {
				l++;
			}

			while (r > i && this.points[r].getSortKey() > p) {
				r--;
			}

			if (l >= r) {

				k = r;

				break;

			} else {

				swap(l, r);

				l++;
				r--;

			}

		}

		swap(i, k);

		return k;

	}

	/**
	 * Needs at least two points: an empty list fails at points[0] and a single point overruns
	 * hullIndices. E.g. (0,0), (2,0), (1,1) sort to (0,0), (2,0), (1,1) and come back as (1,1),
	 * (0,0), (2,0), (1,1).
	 */
	public List<Long> computeHull() {

		final int s0 = 0;
		int s1 = 1;
		int s2 = 2;
		int s3 = pointCount - 1;
		int s4 = pointCount - 2;

		float minY = this.points[0].getY();
		int min = 0;

		// Find the point with the lowest Y coordinate ...

		for (int i = 1; i < pointCount; i++) {

			// Strict < keeps the first of several points sharing the lowest Y.
			if (this.points[i].getY() < minY) {

				minY = this.points[i].getY();

				min = i;

			}

		}

		// The pivot goes to slot 0 so polarAngle can measure every other point from it; slot 0 is
		// then left out of the sort.
		swap(0, min);

		for (int i = 1; i < pointCount; i++) {

			this.points[i].setSortKey(polarAngle(i));

		}

		// s3 is the last index, so only points 1..n-1 are ordered by angle.
		quickSort(s1, s3);

		// compute the hull.
		int h = pointCount;

		hullIndices[h++] = s0;
		hullIndices[h++] = s1;

		// Points collinear with the pivot and the current top replace that top, so the first edge
		// ends at the last of them in angle order.
		while (s2 < pointCount
				&& crossProduct(this.points[hullIndices[h - 2]],
						this.points[hullIndices[h - 1]], this.points[s2]) == 0f) {

			hullIndices[h - 1] = s2++;

		}

		// All points are collinear, so the hull is the segment between the two extreme points,
		// there and back, with hi repeated so the closed ring has the four points JTS requires.
		if (s2 == pointCount) {

			int lo = 0;
			int hi = 0;

			// lo is the leftmost point, lower on ties, and hi the rightmost, higher on ties, so a
			// vertical line still gets two distinct ends.
			for (int i = 1; i < pointCount; i++) {

				if (this.points[i].getX() < this.points[lo].getX()
						|| (this.points[i].getX() == this.points[lo].getX() && this.points[i].getY() < this.points[lo].getY())) {
					lo = i;
				}

				if (this.points[i].getX() > this.points[hi].getX()
						|| (this.points[i].getX() == this.points[hi].getX() && this.points[i].getY() > this.points[hi].getY())) {
					hi = i;
				}

			}

			List<Long> line = new LinkedList<Long>();
			line.add(new Tile(19, this.points[lo].y, this.points[lo].x).getId());
			line.add(new Tile(19, this.points[hi].y, this.points[hi].x).getId());
			line.add(line.get(1));
			line.add(line.get(0));
			return line;

		}

		// s2 goes to both ends of the deque, into back slot pointCount − 1 and onto the front,
		// forming the starting triangle; s4 marks the next free back slot.
		hullIndices[s3] = s2;
		hullIndices[h++] = s2++;

		// If the starting triangle turns clockwise, its first two entries swap so it turns
		// counterclockwise, which the left-turn tests below rely on.
		if (crossProduct(this.points[hullIndices[0 + this.pointCount]],
				this.points[hullIndices[1 + this.pointCount]],
				this.points[hullIndices[2 + this.pointCount]]) < 0f) {

			int temp = hullIndices[this.pointCount];

			hullIndices[this.pointCount] = hullIndices[1 + this.pointCount];

			hullIndices[1 + this.pointCount] = temp;

		}

		// hullIndices 作双端队列：h 为前端，s4 为后端
		for (; s2 < pointCount; s2++) {

			// A point is handled only if it is not strictly left of the front edge or of the back
			// edge; otherwise it lies inside the current hull and is skipped.
			if ((crossProduct(this.points[hullIndices[h - 2]],
					this.points[hullIndices[h - 1]], this.points[s2]) <= 0f)
					|| (crossProduct(this.points[hullIndices[s4 + 1]],
							this.points[hullIndices[s4 + 2]], this.points[s2]) <= 0f)) {

				// Entries are popped from the front until the last two and the new point make a
				// left turn, then the point is pushed; the same is done at the back through s4.
				while (crossProduct(this.points[hullIndices[h - 2]],
						this.points[hullIndices[h - 1]], this.points[s2]) <= 0f) {

					h--;

				}

				hullIndices[h++] = s2;

				while (crossProduct(this.points[hullIndices[s4 + 1]],
						this.points[hullIndices[s4 + 2]], this.points[s2]) <= 0f) {

					s4++;

				}

				hullIndices[s4] = s2;

				s4--;

			}

		}

		HullPoint[] newPointArray = new HullPoint[h - s4 - 1];

		/** Return computed hull **/
		List<Long> lists = new LinkedList<Long>();
		// The last front entry repeats the first back entry, so it is skipped here and the ring is
		// closed by re-adding the first id.
		for (int i = s4 + 1; i < h - 1; i++) {

			newPointArray[i - s4 - 1] = this.points[hullIndices[i]];
			// Each hull point becomes the id of a Tile built from 19 and the point's y and x.
			lists.add(new Tile(19, this.points[hullIndices[i]].y, this.points[hullIndices[i]].x).getId());

		}
		lists.add(lists.get(0)); //闭环
		return lists;
	}
}
