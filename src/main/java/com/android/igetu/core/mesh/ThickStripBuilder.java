/*
 * Builds an indexed triangle mesh along a polyline from a start cap, one quad per segment, a joint
 * wedge at each inner point and an end cap. Every normal offset is multiplied by half the width
 * given to reset. reset must run first to size the arrays and store that half width. addPoint then
 * extends the mesh point by point, and build closes it with the end cap and copies both arrays
 * into GL buffers. Each vertex takes six floats, and only the first two components of each point
 * are read.
 */
package com.android.igetu.core.mesh;

import com.android.igetu.core.opengl.GlUtil;

/**
 * Builds a triangle mesh along a polyline whose normal offsets are scaled by
 * half of the given width. Each vertex holds a position, a normal offset and a
 * texture coordinate.
 */
public class ThickStripBuilder extends AbstractMesh {
	private int pointCount;
	private double segmentAngle;
	private double previousAngle = Double.NaN;
	private double firstAngle;
	private double baseAngle;
	private float[] previousPoint;
	private float[] endPoint;
	private float[] vertices;
	private short[] indices;
	private float lineWidth;
	/**
	 * Half of the width passed to reset; it scales every normal offset.
	 */
	private float width;
	private int vertexIndex = 0;
	private int indexCursor = 0;
	/**
	 * Floats per vertex: 0-1 position, 2-3 normal offset, 4-5 texture coordinate.
	 */
	int stride = 6;

	private void setNormal(int index, float x, float y) {
		final int base = index * stride;
		vertices[base + 2] = x;
		vertices[base + 3] = y;
	}

	private void setPosition(int index, float[] point) {
		final int base = index * stride;
		vertices[base] = point[0];
		vertices[base + 1] = point[1];
	}

	private void addSegment(boolean isDoubleLine) {
		// Joint vertices between the previous and the current segment;
		// crossIndex selects the texture coordinate and the earlier vertex
		// the joint is connected to
		int crossIndex = 1;
		double currentAngle;
		// Mean angle, turned a quarter away from the turn toward the outer corner. Example:
		// previous -170°, segment 170° gives 0° - 90° = -90°, the outer corner of that right turn
		// across the ±180° wrap.
		currentAngle = previousAngle + (segmentAngle - previousAngle) / 2;
		// The difference lies in [-2π, 2π]. π or more is really a right turn and below -π a left
		// one, so crossIndex is 1 for left turns and 2 otherwise, each picking the outer side.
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
		final float directionX = (float) (width * Math.cos(currentAngle));
		// Unit direction times half the width. With width 10, the outer joint vertex is offset 5
		// toward the corner and the inner one 0.5 the other way.
		final float directionY = (float) (width * Math.sin(currentAngle));

		setPosition(vertexIndex, previousPoint);
		setPosition(vertexIndex + 1, previousPoint);
		// The outer joint vertex takes UV_ARROW_HEAD[5] or [6] depending on crossIndex; the inner
		// one takes [4].
		setTexCoord(vertexIndex, UV_ARROW_HEAD[crossIndex + 4]);
		setTexCoord(vertexIndex + 1, UV_ARROW_HEAD[4]);
		setNormal(vertexIndex, directionX, directionY);
		setNormal(vertexIndex + 1, -directionX * 0.1f, -directionY * 0.1f);

		// Form the rectangular
		indices[indexCursor] = (short) (vertexIndex - crossIndex);
		indices[indexCursor + 1] = (short) (vertexIndex + 1);
		indices[indexCursor + 2] = (short) vertexIndex;
		indexCursor += 3;
		indices[indexCursor] = (short) (vertexIndex + 1);
		indices[indexCursor + 1] = (short) vertexIndex;
		if (isDoubleLine) {
			indices[indexCursor + 2] = (short) ((vertexIndex - crossIndex + 4) % 2);
		} else {
			// addPoint passes false. The first triangle began at the previous quad's outer end
			// vertex (vertexIndex - 1 or - 2). This one ends at the outer start vertex (+3 or +2)
			// of the quad written next.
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
		final float directionX = (float) (width * Math.cos(previousAngle));
		final float directionY = (float) (width * Math.sin(previousAngle));
		final float perpenX = (float) (width * Math.cos(previousAngle + Math.PI
				/ 2));
		final float perpenY = (float) (width * Math.sin(previousAngle + Math.PI
				/ 2));
		// Step back so the last quad's end pair is vertexIndex and + 1. The two new vertices are
		// pushed forward along the last segment and out to each side.
		vertexIndex -= 2;
		setPosition(vertexIndex + 2, previousPoint);
		setPosition(vertexIndex + 3, previousPoint);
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
		// at least two addPoint calls.
		addCap();
		indexBuffer = GlUtil.toShortBuffer(indices);
		vertexBuffer = GlUtil.toFloatBuffer(vertices);
	}

	@Override
	public void reset(int pointCount, float width, float lineWidth,
			boolean isEnd) {
		this.pointCount = pointCount;

		// 6n - 4 vertices: 2 for the start cap, 4 per segment quad, 2 per joint, 2 for the end
		// cap; 14 for three points.
		final int vertexCount = (this.pointCount * 6 - 8 + 4);
		// Halved here, so a width of 10 offsets each side of a segment by 5.
		this.width = width / 2;
		// indexCount is computed manually
		indexCount = ((this.pointCount - 1) * 4 - 2) * 3 + 12;
		// The index count above equals 12n - 6, 30 for three points. More points than n run past
		// these arrays, and vertex numbers above 32767 overflow a short index.
		vertices = new float[vertexCount * stride];
		indices = new short[indexCount];
		// NaN means no segment has been added yet, so addPoint writes the start cap rather than a
		// joint.
		previousAngle = Double.NaN;
		endPoint = null;
		previousPoint = null;
		indexCursor = 0;
		vertexIndex = 0;
		this.lineWidth = lineWidth;
		baseAngle = 0;
	}

	@Override
	public void addPoint(float[] point) {
		// Points are kept by reference, not copied; the last one is read again in build.
		if (previousPoint == null) {
			// In case that there exists no starting point.
			// instantiate it as the start point.
			previousPoint = point;
		} else {
			// When the end point exists
			endPoint = point;
			segmentAngle = Math.atan2(endPoint[1] - previousPoint[1],
					endPoint[0] - previousPoint[0]);

			if (!Double.isNaN(previousAngle)) {
				addSegment(false);
			} else {
				// In case that previous angle is not available
				// the first angle will be assigned as the segment
				// angle
				firstAngle = segmentAngle;
			}
			// Decide the direction
			final float directionX = (float) (width * Math.cos(segmentAngle
					+ Math.PI / 2));
			final float directionY = (float) (width * Math.sin(segmentAngle
					+ Math.PI / 2));

			// When the previous angle is not available, the start cap is
			// added
			if (Double.isNaN(previousAngle)) {
				// For a segment along +x with half width 5, the start cap normals are (-5, 5),
				// (-5, -5), (0, 5) and (0, -5).
				final float aroundX = (float) (width * Math.cos(segmentAngle
						+ Math.PI));
				final float aroundY = (float) (width * Math.sin(segmentAngle
						+ Math.PI));
				setPosition(vertexIndex, previousPoint);
				setPosition(vertexIndex + 1, previousPoint);
				setPosition(vertexIndex + 2, previousPoint);
				setPosition(vertexIndex + 3, previousPoint);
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
				// Advancing by 2 lets the quad overwrite vertices 2 and 3 with the same positions
				// and normals, replacing only their texture coordinates.
				vertexIndex += 2;
			}

			// Even slots are offset left of the segment and odd slots right; +2 and +3 sit on the
			// end point.
			setPosition(vertexIndex, previousPoint);
			setPosition(vertexIndex + 1, previousPoint);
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
			previousPoint = endPoint;
			// previous angle will be instantiated as segment angle
			previousAngle = segmentAngle;
		}
	}
}
