/*
 * Builds a flat 2D ribbon along a polyline in the same quad-and-join pattern, with six floats per
 * vertex (x, y, offset x, offset y, u, v). Side offsets are scaled to half the width, and v is
 * distance travelled divided by rodLength. reset sizes the arrays and stores width and rod length,
 * addPoint appends each point, and build adds the closing join if requested and fills the buffers
 * returned by the overridden getters.
 */
package com.android.igetu.core.mesh;

import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class LineRibbon extends AbstractMesh {

	private int segments;
	protected FloatBuffer vertexBuffer3;
	protected ShortBuffer indexBuffer3;
	protected int indexCount3;
	private static float[][] UNIT_POINTS = { {0.0f, 0.0f}, {1.0f, 0.0f},
		{0.0f, 1.0f}, {1.0f, 1.0f}, {0.5f, 0.5f}, {1.0f, 0.5f}, {0.0f, 0.5f} };
	private float[] vertices;

	private short[] indices;
	private float[] lastPoint;
	private float[] currentPoint;
	private double angle;
	
	private double prevAngle = Double.NaN;
	private int vertexIndex = 0;
	private int indexPos = 0;

	private double traveled;
	private void setNormal(int end, float x, float y) {
		int stride = 6;
		vertices[(end * stride) + 2] = x;
		vertices[(end * stride) + 3] = y;
	}
	private void setPosition(int end, float[] coords) {
		int stride = 6;
		vertices[(end * stride) + 0] = coords[0]; // x
		vertices[(end * stride) + 1] = coords[1]; // y
	}

	/**
	 * The outer join vertex points perpendicular to the bisecting angle, on the outside of the
	 * turn, scaled by halfWidth; the inner one gets a tenth of that offset in the opposite
	 * direction. pt is 1 for a turn between 0 and π (the previous quad's negative-side end) and 2
	 * otherwise, including a zero turn.
	 */
	private void addRoundJoin(boolean reverse) {
		int pt = 1;
		double midAngle = prevAngle + ((angle - prevAngle) / 2.0);
		double diffAngle = angle - prevAngle;
		double joinAngle = midAngle + (diffAngle > 0 ? -Math.PI / 2 : Math.PI / 2);
		if (diffAngle > 0) {
			pt = diffAngle < Math.PI ? 1 : 2;
		} else {
			pt = diffAngle < -Math.PI ? 1 : 2;
		}
		float nx = (float)(halfWidth * Math.cos(joinAngle));
		float ny = (float)(halfWidth * Math.sin(joinAngle));
		setPosition(vertexIndex, lastPoint);
		setPosition(vertexIndex + 1, lastPoint);
		setTexCoord(vertexIndex + 1, 0.5f, (float)(traveled / uvLength));
		traveled += 0.01;
		
		setTexCoord(vertexIndex, UNIT_POINTS[pt + 4][0], (float)(traveled / uvLength));
		traveled += 0.01;
		setNormal(vertexIndex, nx, ny);
		setNormal(vertexIndex + 1, -nx * 0.1f, -ny * 0.1f);
		indices[indexPos] = (short)(vertexIndex - pt);
		indices[indexPos + 1] = (short)(vertexIndex + 1);
		indices[indexPos + 2] = (short)(vertexIndex);
		indexPos += 3;
		indices[indexPos] = (short)(vertexIndex + 1);
		indices[indexPos + 1] = (short)(vertexIndex);
		// With reverse set, vertexIndex is even, so the third index becomes 1 for pt 1 or 0 for pt
		// 2, which ties the closing join to the first quad.
		indices[indexPos + 2] = (short)(reverse ? (vertexIndex - pt + 4) % 2 : (vertexIndex - pt + 4));
		indexPos += 3;
		vertexIndex += 2;
	}

	private void setTexCoord(int end, float v, float h) {
		int stride = 6;
		vertices[(end * stride) + 4] = v;
		vertices[(end * stride) + 5] = h;
	}

	@Override
	public void build() {
		if (closed) {
			angle = startAngle;
			addRoundJoin(true);
		}
		this.indexBuffer3 = GlUtil.toShortBuffer(indices);
		this.vertexBuffer3 = GlUtil.toFloatBuffer(vertices);
	}
	private float uvLength;
	@Override
	public void reset(int numPoints, float width, float rodLength, boolean closed) {
		this.closed = closed;
		this.segments = numPoints;
		// n points give 6n-8 vertices and 12n-18 indices; for example, n=2 gives one quad of 4
		// vertices and 6 indices, and closed adds 2 and 6. Index values are shorts, so vertex
		// numbers must stay below 32768.
		int pointCount = (numPoints * 6) - 8;
		this.halfWidth = width / 2;
		this.indexCount3 = 3 * ((4 * (segments - 1)) - 2);
		if (this.closed) {
			pointCount += 2;
			this.indexCount3 += 6;
		}
		this.vertices = new float[pointCount * 6];
		this.indices = new short[this.indexCount3];
		this.prevAngle = Double.NaN;
		this.lastPoint = currentPoint = null;
		indexPos = 0;
		vertexIndex = 0;
		// A rodLength of zero makes every v infinite or NaN.
		this.uvLength = rodLength;
		traveled = 0;
	}
	
	@Override
	public void addPoint(float[] coords) {
		appendSegment(coords);
	}
	@Override
	public FloatBuffer getVertexBuffer() {
		return this.vertexBuffer3;
	}
	private boolean closed;
	private double startAngle;
	private float halfWidth;
	public LineRibbon() {
		super();
	}
	
	public void appendSegment(float[] coords) {
		if (lastPoint == null) {
			lastPoint = coords;
			return;
		}
		currentPoint = coords;
		float dx = currentPoint[0] - lastPoint[0];
		float dy = currentPoint[1] - lastPoint[1];
		angle = Math.atan2(dy, dx);
		
		double segLen = Math.sqrt((dx * dx) + (dy * dy));
		if (!Double.isNaN(prevAngle)) {
			// additional round join vertices
			addRoundJoin(false);
		} else {
			startAngle = angle;
		}
		// For example, width 10 and a segment (0,0)→(3,4) give halfWidth 5 and offset (-4, 3);
		// with rodLength 10, v runs from 0 to 0.5.
		dx = (float)(halfWidth * Math.cos(angle + (Math.PI / 2)));
		dy = (float)(halfWidth * Math.sin(angle + (Math.PI / 2)));
		
		setPosition(vertexIndex, lastPoint);
		setPosition(vertexIndex + 1, lastPoint);
		setPosition(vertexIndex + 2, currentPoint);
		setPosition(vertexIndex + 3, currentPoint);
		setNormal(vertexIndex, dx, dy);
		setNormal(vertexIndex + 1, -dx, -dy);
		setNormal(vertexIndex + 2, dx, dy);
		setNormal(vertexIndex + 3, -dx, -dy);
		setTexCoord(vertexIndex, 0.0f, (float)(traveled / uvLength));
		setTexCoord(vertexIndex + 1, 1.0f, (float)(traveled / uvLength));
		traveled += segLen;
		setTexCoord(vertexIndex + 2, 0.0f, (float)(traveled / uvLength));
		setTexCoord(vertexIndex + 3, 1.0f, (float)(traveled / uvLength));
		indices[indexPos] = (short)(vertexIndex);
		indices[indexPos + 1] = (short)(vertexIndex + 1);
		indices[indexPos + 2] = (short)(vertexIndex + 2);
		indexPos += 3;
		indices[indexPos] = (short)(vertexIndex + 1);
		indices[indexPos + 1] = (short)(vertexIndex + 2);
		indices[indexPos + 2] = (short)(vertexIndex + 3);
		indexPos += 3;
		vertexIndex += 4;
		lastPoint = currentPoint;
		prevAngle = angle;
	}
	@Override
	public ShortBuffer getIndexBuffer() {
		return this.indexBuffer3;
	}
	@Override
	public int getIndexCount() {
		return indexCount3;
	}
}
