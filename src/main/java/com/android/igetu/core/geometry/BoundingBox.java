package com.android.igetu.core.geometry;

import com.vividsolutions.jts.geom.Envelope;

/**
 * 包围盒.
 */
public class BoundingBox {
	
	/**
	 * A box is empty while maxX is less than minX; setEmpty stores 0 and -1.
	 */
	private double minX;
	private double maxX;
	private double minY;
	private double maxY;
	
	public BoundingBox() {
		reset();
	}

	/**
	 * Arguments are x1, x2, y1, y2; each pair may come in either order, as set sorts them.
	 */
	public BoundingBox(double x1, double x2, double y1, double y2) {
		set(x1, x2, y1, y2);
	}

	/**
	 * Copies the four values from env, which must not be null.
	 */
	public BoundingBox(BoundingBox env) {
		copyFrom(env);
	}

	public void reset(){
		setEmpty();
	}
	
	/**
	 * On an empty box the first point makes a zero-size box at that point.
	 */
	public void expandToInclude(double x, double y) {
		if (isEmpty()) {
			minX = x;
			maxX = x;
			minY = y;
			maxY = y;
		} else {
			if (x < minX) {
				minX = x;
			}
			if (x > maxX) {
				maxX = x;
			}
			if (y < minY) {
				minY = y;
			}
			if (y > maxY) {
				maxY = y;
			}
		}
	}

	public void set(double x1, double x2, double y1, double y2) {
		if (x1 < x2) {
			minX = x1;
			maxX = x2;
		} else {
			minX = x2;
			maxX = x1;
		}
		if (y1 < y2) {
			minY = y1;
			maxY = y2;
		} else {
			minY = y2;
			maxY = y1;
		}
	}
	
	public void copyFrom(BoundingBox env) {
		this.minX = env.minX;
		this.maxX = env.maxX;
		this.minY = env.minY;
		this.maxY = env.maxY;
	}

	/**
	 * Points on an edge count as inside.
	 */
	public boolean containsPoint(Vec2 v){
		return contains(v.getX(),v.getY());
	}

	/**
	 * Makes <code>this</code> the null envelope. Null envelopes are
	 * uninitialized envelopes; the only valid operation on a null envelope is
	 * to expand it by a point (which changes it into a point envelope, then it
	 * can be operated on as normal).
	 */
	public void setEmpty() {
		minX = 0;
		maxX = -1;
		minY = 0;
		maxY = -1;
	}

	/**
	 * Expands <code>this</code> to include <code>other</code>. If
	 * <code>other</code> is a null envelope, this envelope is not changed.
	 * 
	 * @param other
	 *            the envelope to merge
	 */
	public void expandByBox(BoundingBox other) {
		// An empty other leaves this box unchanged; an empty box takes the other's bounds as they
		// are.
		if (other.isEmpty()) {
			return;
		}

		if (isEmpty()) {
			minX = other.getMinX();
			maxX = other.getMaxX();
			minY = other.getMinY();
			maxY = other.getMaxY();
		} else {
			if (other.minX < minX) {
				minX = other.minX;
			}
			if (other.maxX > maxX) {
				maxX = other.maxX;
			}
			if (other.minY < minY) {
				minY = other.minY;
			}
			if (other.maxY > maxY) {
				maxY = other.maxY;
			}
		}
	}

	/**
	 * Returns <code>true</code> if the point <code>(x,y)</code> lies in or on
	 * the envelope.
	 * 
	 * @param x
	 * @param y
	 * @return <code>true</code> if the point <code>(x,y)</code> lies in or on
	 *         the envelope
	 */
	public boolean contains(double x, double y) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}

	/**
	 * Returns whether the envelope is a "null" envelope. A null envelope is the
	 * envelope of the empty geometry. It has minX larger than maxX. Tests with
	 * a null envelope always return false.
	 * 
	 * @return <code>true</code> if this <code>Env</code> is a null envelope
	 */
	public boolean isEmpty() {
		// Only the X values decide emptiness; setEmpty inverts both axes.
		return (maxX < minX);
	}

	/**
	 * Tests if the region defined by <tt>other</tt> intersects the region of
	 * this <tt>Env</tt>.
	 * 
	 * @param other
	 *            the <tt>Env</tt> which this <tt>Env</tt> is being checked for
	 *            overlapping
	 * @return <code>true</code> if the <tt>Env</tt>s overlap
	 */
	public boolean intersects(BoundingBox other) {
		if (isEmpty() || other.isEmpty())
			return false;
		// Boxes that only touch at an edge count as intersecting.
		return !(other.minX > maxX || other.maxX < minX || other.minY > maxY || other.maxY < minY);
	}

	/**
	 * Returns the difference between the maximum and minimum x values.
	 * 
	 * @return max x - min x, or 0 if this is a null <tt>Env</tt>
	 */
	public double getWidth() {
		return isEmpty() ? 0 : maxX - minX;
	}

	/**
	 * Returns true if the other envelope is covered by this one
	 * 
	 * @param other
	 *            the envelope to test against
	 * @return true if other is not empty and is totally contained by this one
	 */
	public boolean covers(BoundingBox other) {
		if (isEmpty() || other.isEmpty()) {
			return false;
		}
		return other.getMinX() >= minX && other.getMaxX() <= maxX && other.getMinY() >= minY && other.getMaxY() <= maxY;
	}

	/**
	 * Returns the difference between the maximum and minimum y values.
	 * 
	 * @return max y - min y, or 0 if this is a null <tt>Env</tt>
	 */
	public double getHeight() {
		return isEmpty() ? 0 : maxY - minY;
	}

	/**
	 * 
	 * @return minX
	 */
	public double getMinX() {
		return minX;
	}

	/**
	 * 
	 * @return maxX
	 */
	public double getMaxX() {
		return maxX;
	}

	/**
	 * 
	 * @return minY
	 */
	public double getMinY() {
		return minY;
	}

	/**
	 * 
	 * @return maxY
	 */
	public double getMaxY() {
		return maxY;
	}

	
	/**
	 * 获得bb的中心点
	 * @return
	 */
	public Vec2 getCentre() {
		// Returns null for an empty box; for x 0..4 and y 2..6 the centre is (2, 4).
		return isEmpty() ? null
				: new Vec2((getMinX() + getMaxX()) / 2.0,(getMinY() + getMaxY()) / 2.0);
	}

	/**
	 * Converts the box into an envelope
	 * @return
	 */
	public Envelope toEnvelope() {
		// An empty box passes 0 and -1, which Envelope orders into a -1..0 square rather than a
		// null envelope.
		return new Envelope(minX, maxX, minY, maxY);
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BoundingBox)) {
			return false;
		}
		BoundingBox otherEnvelope = (BoundingBox) other;
		// Any two empty boxes are equal, whatever values they store.
		if (isEmpty()) {
			return otherEnvelope.isEmpty();
		}
		return maxX == otherEnvelope.getMaxX() && maxY == otherEnvelope.getMaxY()
				&& minX == otherEnvelope.getMinX() && minY == otherEnvelope.getMinY();
	}

	@Override
	public String toString() {
		return "Env[" + minX + " : " + maxX + ", " + minY + " : " + maxY
				+ "]";
	}
}
