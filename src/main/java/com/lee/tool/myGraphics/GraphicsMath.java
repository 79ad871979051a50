package com.lee.tool.myGraphics;

import java.awt.Point;
import java.util.Vector;

/**
 * Sutherland-Hodgman polygon clipping against a fixed rectangular window.
 */
public class GraphicsMath {
	/**
	 * Clip window by edge index: 0 is top (y >= 100), 1 is right (x <= 450), 2 is bottom (y <=
	 * 300), 3 is left (x >= 150). isInsideClipWindow and intersectionPoint repeat these literals,
	 * so all three must change together.
	 */
	int[] edgevalues = new int[] { 100, (100 + 350), 300, (150) };

	Vector polygon;

	Vector clippedPoly;

	private boolean isPolyClosed;

	int mouseX, mouseY;

	/**
	 * Driver method that performs Clipping for all the Edges.
	 * 
	 * 驱动方法，对所有边缘执行处理。 剪裁算法在此实现。
	 */
	public void clip() {
		// The polygon must be closed, meaning its last point repeats the first, because
		// consecutive pairs are taken as edges.
		isPolyClosed = polygon.size() > 0
				&& polygon.firstElement().equals(polygon.lastElement());
		if (isPolyClosed == false || polygon.size() < 3) {
			return;
		}
		clippedPoly.clear();
		Point p1, p2;
		int edgevalue;
		Vector tempPolygonClone = (Vector) polygon.clone();
		byte edge = 0;

		while (edge < 4) {
			checkStepMode(edge);
			edgevalue = edgevalues[edge];
			clippedPoly.clear();
			int temp;
			for (temp = 0; temp < tempPolygonClone.size() - 1; temp++) {
				p1 = (Point) tempPolygonClone.get(temp);
				p2 = (Point) tempPolygonClone.get(temp + 1);
				// Case 1 : Both Inside
				if (isInsideClipWindow(p1, edge, edgevalue)) {
					if (isInsideClipWindow(p2, edge, edgevalue)) {
						clippedPoly.add(new Point(p2.x, p2.y));
					}
					// Case 2 : First Inside and Second Outside
					else {
						clippedPoly.add(intersectionPoint(edge, p1, p2));
					}
				} else {
					// Case 3 : First Outside and Second inside
					if (isInsideClipWindow(p2, edge, edgevalue)) {
						clippedPoly.add(intersectionPoint(edge, p1, p2));
						clippedPoly.add(new Point(p2.x, p2.y));
					}
				}
			}
			// If no point survives an edge, firstElement throws NoSuchElementException. Appending
			// the same first object closes the ring again for the next edge.
			if (clippedPoly.firstElement() != clippedPoly.lastElement()) {
				clippedPoly.add(clippedPoly.firstElement());
			}
			tempPolygonClone = (Vector) clippedPoly.clone();
			edge++;

		}
	}

	/**
	 * Computes the intersection Point between The Edge and The Line
	 * 
	 * 计算边缘与线之间的交点
	 * 
	 * @param edge
	 *            Implementing Edge
	 * @param p1
	 *            Start Point
	 * @param p2
	 *            End Point
	 * @return Intersection Point
	 */
	private Point intersectionPoint(byte edge, Point p1, Point p2) {
		if (edge == 0) {
			// The denominator is never zero because p1 and p2 lie on opposite sides of the line.
			// Division truncates, so (150,50) to (250,150) gives (200,100).
			return new Point(p1.x + (100 - p1.y) * (p2.x - p1.x)
					/ (p2.y - p1.y), 100);
		} else if (edge == 2) {
			return new Point(p1.x + (300 - p1.y) * (p2.x - p1.x)
					/ (p2.y - p1.y), 300);
		} else if (edge == 1) {
			return new Point(450, p1.y + (450 - p1.x) * (p2.y - p1.y)
					/ (p2.x - p1.x));
		} else if (edge == 3) {
			return new Point(150, p1.y + (150 - p1.x) * (p2.y - p1.y)
					/ (p2.x - p1.x));
		}
		return null;
	}

	private boolean isInsideClipWindow(Point centerPoint, byte edge,
			int edgevalue) {

		boolean isIn = true;
		if (edge == 0) {
			// Points lying on a boundary count as inside.
			if (centerPoint.y < 100) {
				isIn = false;
			}
		} else if (edge == 2) {
			if (centerPoint.y > 300) {
				isIn = false;
			}
		} else if (edge == 3) {
			if (centerPoint.x < 150) {
				isIn = false;
			}
		} else if (edge == 1) {
			if (centerPoint.x > (450)) {
				isIn = false;
			}
		} else {
			isIn = false;
		}
		return isIn;
	}

	/**
	 * Method to be invoked when control enters this state. Does Nothing in this
	 * Class.
	 */
	private void checkStepMode(byte currentEdge) {
	}

	public static void main(String[] args) {
	}

}
