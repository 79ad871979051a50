/*
 * Turns a sequence of points into an indexed triangle mesh along the polyline. reset sizes the
 * arrays. Each addPoint after the first writes a start cap (first segment) or a joint wedge (later
 * ones), then a quad for the new segment. build appends the end cap and copies both arrays into GL
 * buffers. Vertex positions stay on the points themselves, and each vertex's normal offset gives
 * the direction it spreads in.
 */
package com.android.igetu.core.mesh;

import com.android.igetu.core.opengl.GlUtil;

/**
 * Builds a triangle mesh along a polyline with a cap at both ends. Each vertex
 * holds a position, a normal offset, a texture coordinate and the point's
 * third component.
 */
public class ArrowStripBuilder extends AbstractMesh {
	private int pointCount;
	private double segmentAngle;
	private double previousAngle = Double.NaN;
	private double firstAngle;
	private double baseAngle;
	private float[] startPoint;
	private float[] endPoint;
	private float[] vertices;
	private short[] indices;
	/**
	 * Next free vertex slot. After a quad is finished, that quad's end pair sits at vertexIndex -
	 * 2 (left side) and vertexIndex - 1 (right side).
	 */
	private int vertexIndex = 0;
	private int indexCursor = 0;
	/**
	 * Floats per vertex: 0-1 position, 2-3 normal offset, 4-5 texture coordinate, 6 the point's
	 * third component.
	 */
	int stride = 7;

	private void setNormal(int index, float x, float y) {
		final int base = index * stride;
		vertices[base + 2] = x;
		vertices[base + 3] = y;
	}

	private void setPosition(int index, float[] point) {
		final int base = index * stride;
		vertices[base] = point[0];
		vertices[base + 1] = point[1];
		// Reads point[2], so points given to this builder need at least three components.
		vertices[base + 6] = point[2];
	}

	private void addSegment(boolean isDoubleLine) {
		// Joint vertices between the previous and the current segment;
		// crossIndex selects the texture coordinate and the earlier vertex
		// the joint is connected to
		int crossIndex = 1;
		double currentAngle;

		// Mean of the two angles, turned a quarter away from the turn so it points to the outer
		// corner. Example: previous 0, segment π/2 gives π/4 - π/2 = -π/4, the lower right corner
		// of a left turn.
		currentAngle = previousAngle + (segmentAngle - previousAngle) / 2;
		// atan2 keeps the difference in [-2π, 2π]. A difference of π or more is really a right
		// turn, and one below -π is really a left turn, so crossIndex ends up 1 for left turns and
		// 2 for right turns or straight lines.
		if (segmentAngle - previousAngle > 0) {
			currentAngle += -Math.PI / 2;
			if (!(segmentAngle - previousAngle < Math.PI)) {
				crossIndex = 2;
			}
		} else {
			currentAngle += Math.PI / 2;
			if (!(segmentAngle - previousAngle < -Math.PI)) {
				crossIndex = 2;
			}
		}
		// Compute the direction
		final float directionX = (float) Math.cos(currentAngle);
		final float directionY = (float) Math.sin(currentAngle);

		// Both joint vertices sit on the shared point. The outer one gets a unit normal toward the
		// corner, the inner one a tenth-length normal pointing the other way.
		setPosition(vertexIndex, startPoint);
		setPosition(vertexIndex + 1, startPoint);
		setTexCoord(vertexIndex, UV_ARROW_HEAD[crossIndex + 4]);
		setTexCoord(vertexIndex + 1, UV_ARROW_HEAD[4]);
		setNormal(vertexIndex, directionX, directionY);
		setNormal(vertexIndex + 1, -directionX * 0.1f, -directionY * 0.1f);

		// Form the rectangular
		indices[indexCursor] = (short) (vertexIndex - crossIndex);
		// The triangle above starts at the outer side of the turn: with crossIndex 1 the previous
		// quad's right end vertex, with 2 its left one.
		indices[indexCursor + 1] = (short) (vertexIndex + 1);
		indices[indexCursor + 2] = (short) vertexIndex;
		indexCursor += 3;
		indices[indexCursor] = (short) (vertexIndex + 1);
		indices[indexCursor + 1] = (short) vertexIndex;
		if (isDoubleLine) {
			indices[indexCursor + 2] = (short) ((vertexIndex - crossIndex + 4) % 2);
		} else {
			// addPoint passes false, so this closes the wedge at vertexIndex + 3 (crossIndex 1) or
			// + 2 (crossIndex 2), the outer start vertex of the quad addPoint writes right after
			// this call.
			indices[indexCursor + 2] = (short) (vertexIndex - crossIndex + 4);
		}
		indexCursor += 3;
		vertexIndex += 2;
	}

	private void setTexCoord(int index, float[] texCoords) {
		final int base = index * stride;
		vertices[base + 4] = texCoords[0];
		vertices[base + 5] = texCoords[1];
	}

	private void addCap() {
		// Decide the direction
		final float directionX = (float) Math.cos(previousAngle);
		final float directionY = (float) Math.sin(previousAngle);
		final float perpenX = (float) Math.cos(previousAngle + Math.PI / 2);
		final float perpenY = (float) Math.sin(previousAngle + Math.PI / 2);
		// Step back so the last quad's end pair becomes vertexIndex and vertexIndex + 1;
		// startPoint already holds the last point here.
		vertexIndex -= 2;
		setPosition(vertexIndex + 2, startPoint);
		setPosition(vertexIndex + 3, startPoint);
		setNormal(vertexIndex + 2, directionX + perpenX, directionY + perpenY);
		setNormal(vertexIndex + 3, directionX - perpenX, directionY - perpenY);
		setTexCoord(vertexIndex + 2, UV_CAP_TOP[2]);
		setTexCoord(vertexIndex + 3, UV_CAP_TOP[3]);

		indices[indexCursor] = (short) (vertexIndex);
		indices[indexCursor + 1] = (short) (vertexIndex + 1);
		indices[indexCursor + 2] = (short) (vertexIndex + 2);
		indexCursor += 3;
		indices[indexCursor] = (short) (vertexIndex + 1);
		indices[indexCursor + 1] = (short) (vertexIndex + 2);
		indices[indexCursor + 2] = (short) (vertexIndex + 3);
		indexCursor += 3;
		vertexIndex += 4;
	}

	@Override
	public void build() {
		// Each call appends a cap and the arrays hold room for only one, so build runs once, after
		// at least two addPoint calls have set previousAngle and a quad.
		addCap();
		indexBuffer = GlUtil.toShortBuffer(indices);
		vertexBuffer = GlUtil.toFloatBuffer(vertices);
	}

	@Override
	public void reset(int pointCount, float width, float higher, boolean isEnd) {
		this.pointCount = pointCount;

		// For n points: start cap 2, quad 4 per segment, joint 2 per inner point, end cap 2,
		// giving 6n - 4 vertices, e.g. 8 for two points and 14 for three.
		final int vertexCount = (this.pointCount * 6 - 8 + 4);
		// indexCount is computed manually
		indexCount = ((this.pointCount - 1) * 4 - 2) * 3 + 12;
		// The index count is 12n - 6 (6 per cap, quad and joint), 18 for two points. Adding more
		// than n points runs past these arrays, and vertex numbers above 32767 overflow a short
		// index.
		vertices = new float[vertexCount * stride];
		indices = new short[indexCount];
		// NaN means no segment has been added yet, so addPoint writes the start cap instead of a
		// joint.
		previousAngle = Double.NaN;
		endPoint = null;
		startPoint = null;
		indexCursor = 0;
		vertexIndex = 0;
		baseAngle = 0;
	}

	@Override
	public void addPoint(float[] point) {
		// Points are kept by reference, not copied; the last one is read again by addCap in build.
		if (startPoint == null) {
			// In case that there exists no starting point.
			// instantiate it as the start point.
			startPoint = point;
		} else {
			// When the end point exists
			endPoint = point;
			segmentAngle = Math.atan2(endPoint[1] - startPoint[1], endPoint[0]
					- startPoint[0]);

			if (!Double.isNaN(previousAngle)) {
				addSegment(false);
			} else {
				// In case that previous angle is not available
				// the first angle will be assigned as the segment
				// angle
				firstAngle = segmentAngle;
			}
			// Decide the direction
			final float directionX = (float) Math.cos(segmentAngle + Math.PI
					/ 2);
			final float directionY = (float) Math.sin(segmentAngle + Math.PI
					/ 2);

			// When the previous angle is not available, the start cap is
			// added
			if (Double.isNaN(previousAngle)) {
				// Start cap for a segment along +x: the four normals are (-1, 1), (-1, -1), (0, 1)
				// and (0, -1).
				final float aroundX = (float) Math.cos(segmentAngle + Math.PI);
				final float aroundY = (float) Math.sin(segmentAngle + Math.PI);
				setPosition(vertexIndex, startPoint);
				setPosition(vertexIndex + 1, startPoint);
				setPosition(vertexIndex + 2, startPoint);
				setPosition(vertexIndex + 3, startPoint);
				setNormal(vertexIndex, aroundX + directionX, aroundY
						+ directionY);
				setNormal(vertexIndex + 1, aroundX - directionX, aroundY
						- directionY);
				setNormal(vertexIndex + 2, directionX, directionY);
				setNormal(vertexIndex + 3, -directionX, -directionY);
				setTexCoord(vertexIndex, UV_CAP_BOTTOM[0]);
				setTexCoord(vertexIndex + 1, UV_CAP_BOTTOM[1]);
				setTexCoord(vertexIndex + 2, UV_CAP_BOTTOM[2]);
				setTexCoord(vertexIndex + 3, UV_CAP_BOTTOM[3]);

				// Form the rectangular
				indices[indexCursor] = (short) (vertexIndex);
				indices[indexCursor + 1] = (short) (vertexIndex + 1);
				indices[indexCursor + 2] = (short) (vertexIndex + 2);
				indexCursor += 3;
				indices[indexCursor] = (short) (vertexIndex + 1);
				indices[indexCursor + 1] = (short) (vertexIndex + 2);
				indices[indexCursor + 2] = (short) (vertexIndex + 3);
				indexCursor += 3;
				// Advancing by only 2 lets the quad below rewrite vertices 2 and 3 with the same
				// positions and normals; only their texture coordinates change.
				vertexIndex += 2;
			}

			// Even slots are offset to the left of the segment and odd slots to the right; +0 and
			// +1 sit on the start point, +2 and +3 on the end point.
			setPosition(vertexIndex, startPoint);
			setPosition(vertexIndex + 1, startPoint);
			setPosition(vertexIndex + 2, endPoint);
			setPosition(vertexIndex + 3, endPoint);
			setNormal(vertexIndex, directionX, directionY);
			setNormal(vertexIndex + 1, -directionX, -directionY);
			setNormal(vertexIndex + 2, directionX, directionY);
			setNormal(vertexIndex + 3, -directionX, -directionY);
			setTexCoord(vertexIndex, UV_ARROW_HEAD[0]);
			setTexCoord(vertexIndex + 1, UV_ARROW_HEAD[1]);
			setTexCoord(vertexIndex + 2, UV_ARROW_HEAD[2]);
			setTexCoord(vertexIndex + 3, UV_ARROW_HEAD[3]);

			// Form the rectangular
			indices[indexCursor] = (short) (vertexIndex);
			indices[indexCursor + 1] = (short) (vertexIndex + 1);
			indices[indexCursor + 2] = (short) (vertexIndex + 2);
			indexCursor += 3;
			indices[indexCursor] = (short) (vertexIndex + 1);
			indices[indexCursor + 1] = (short) (vertexIndex + 2);
			indices[indexCursor + 2] = (short) (vertexIndex + 3);
			indexCursor += 3;
			vertexIndex += 4;
			startPoint = endPoint;
			// previous angle will be instantiated as segment angle
			previousAngle = segmentAngle;
		}
	}
}
