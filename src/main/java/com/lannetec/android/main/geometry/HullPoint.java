/*
 * Mutable integer point with a double sort key that ConvexHull fills with each point's polar angle
 * and sorts on; x and y are package-visible and read directly there.
 */
package com.lannetec.android.main.geometry;

/** 包围点
 */
class HullPoint {

	private double sortKey;
	int x;
	int y;
	
	public HullPoint() {
		
	}

	public HullPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}

	public void setSortKey(double sortKey) {
		this.sortKey = sortKey;
	}
	public void setX(int x) {
		this.x = x;
	}
	
	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
	
	public double getSortKey() {
		return sortKey;
	}
}
