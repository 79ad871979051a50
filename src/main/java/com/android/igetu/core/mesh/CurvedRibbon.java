/*
 * Builds a 3D ribbon along a polyline. Each new point adds a four-vertex quad with unit side
 * normals and a running arc length in texture v, and each bend between quads adds a two-vertex
 * round join. Call reset first to size the arrays, then addPoint per point, then build, which adds
 * a closing join when requested and fills the buffers the overridden getters return. Each vertex
 * holds seven floats: x, y, normal x, normal y, u, v and z.
 */
package com.android.igetu.core.mesh;

import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CurvedRibbon extends AbstractMesh {

	private int segments;
	protected FloatBuffer vertexBuffer2;
	protected ShortBuffer indexBuffer2;
	protected int indexCount2;
	private static float[][] UNIT_POINTS = { {0.0f, 0.0f}, {1.0f, 0.0f},
		{0.0f, 1.0f}, {1.0f, 1.0f}, {0.5f, 0.5f}, {1.0f, 0.5f}, {0.0f, 0.5f} };
	private float[] vertices;
	private short[] indices;
	private float[] lastPoint;
	private float[] currentPoint;
	private double angle;
	
	/**
	 * NaN means no segment has been added yet, so the first segment records startAngle instead of
	 * adding a join.
	 */
	private double prevAngle = Double.NaN;
	private int vertexIndex = 0;
	private int indexPos = 0;

	private double arcLength;
	private void setNormal(int end, float x, float y) {
		int stride = 7;
		vertices[(end * stride) + 2] = x;
		vertices[(end * stride) + 3] = y;
	}
	private void setPosition(int end, float[] coords) {
		int stride = 7;
		vertices[(end * stride) + 0] = coords[0]; // x
		vertices[(end * stride) + 1] = coords[1]; // y
		vertices[(end * stride) + 6] = coords[2]; // z
	}

	/**
	 * Both join vertices sit at the shared point. vertexIndex - pt picks the previous quad's end
	 * vertex one or two back (the negative or positive side), and vertexIndex - pt + 4 picks the
	 * matching vertex of the next quad. A turn of +0.5 rad gives pt 1, linking vertex vi-1 to
	 * vi+3. With reverse set, vertexIndex is even, so the modulo wraps to vertex 1 or 0 of the
	 * first quad.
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
		float nx = (float)Math.cos(joinAngle);
		float ny = (float)Math.sin(joinAngle);
		setPosition(vertexIndex, lastPoint);
		setPosition(vertexIndex + 1, lastPoint);
		setTexCoord(vertexIndex + 1, 0.5f, (float)arcLength);
		// Each join adds 0.02 to the arc length, so v keeps rising across a bend.
		arcLength += 0.01;
		setTexCoord(vertexIndex, UNIT_POINTS[pt + 4][0], (float)arcLength);
		arcLength += 0.01;
		setNormal(vertexIndex, nx, ny);
		setNormal(vertexIndex + 1, -nx * 0.1f, -ny * 0.1f);
		indices[indexPos] = (short)(vertexIndex - pt);
		indices[indexPos + 1] = (short)(vertexIndex + 1);
		indices[indexPos + 2] = (short)(vertexIndex);
		indexPos += 3;
		indices[indexPos] = (short)(vertexIndex + 1);
		indices[indexPos + 1] = (short)(vertexIndex);
		indices[indexPos + 2] = (short)(reverse ? (vertexIndex - pt + 4) % 2 : (vertexIndex - pt + 4));
		indexPos += 3;
		vertexIndex += 2;
	}

	private void setTexCoord(int end, float v, float h) {
		int stride = 7;
		vertices[(end * stride) + 4] = v;
		vertices[(end * stride) + 5] = h;
	}

	@Override
	public void build() {
		if (closed) {
			angle = startAngle;
			addRoundJoin(true);
		}
		this.indexBuffer2 = GlUtil.toShortBuffer(indices);
		this.vertexBuffer2 = GlUtil.toFloatBuffer(vertices);
	}
	@Override
	public void reset(int numPoints, float halfWidth, float rodLength, boolean closed) {
		this.closed = closed;
		this.segments = numPoints;
		// n points need 6n-8 vertices and 12n-18 indices: n=3 gives 10 vertices (two quads and one
		// join) and 18 indices. A closed ribbon adds one join of 2 vertices and 6 indices.
		// numPoints below 2 gives a negative array size.
		int pointCount = (numPoints * 6) - 8;
		this.indexCount2 = 3 * ((4 * (segments - 1)) - 2);
		if (this.closed) {
			pointCount += 2;
			this.indexCount2 += 6;
		}
		this.vertices = new float[pointCount * 7];
		this.indices = new short[this.indexCount2];
		this.prevAngle = Double.NaN;
		this.lastPoint = currentPoint = null;
		indexPos = 0;
		vertexIndex = 0;
		arcLength = 0;
	}
	
	@Override
	public void addPoint(float[] coords) {
		appendSegment(coords);
	}
	@Override
	public FloatBuffer getVertexBuffer() {
		return this.vertexBuffer2;
	}
	private boolean closed;
	private double startAngle;
	public CurvedRibbon() {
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
		float dz = currentPoint[2]- lastPoint[2];
		angle = Math.atan2(dy, dx);
		
		// Length includes z, while the angle uses only x and y.
		double segLen = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
		if (!Double.isNaN(prevAngle)) {
			addRoundJoin(false);
		} else {
			startAngle = angle;
		}
		dx = (float)Math.cos(angle + (Math.PI / 2));
		dy = (float)Math.sin(angle + (Math.PI / 2));
		setPosition(vertexIndex, lastPoint);
		setPosition(vertexIndex + 1, lastPoint);
		setPosition(vertexIndex + 2, currentPoint);
		setPosition(vertexIndex + 3, currentPoint);
		setNormal(vertexIndex, dx, dy);
		setNormal(vertexIndex + 1, -dx, -dy);
		setNormal(vertexIndex + 2, dx, dy);
		setNormal(vertexIndex + 3, -dx, -dy);
		setTexCoord(vertexIndex, 0.0f, (float)arcLength);
		setTexCoord(vertexIndex + 1, 1.0f, (float)arcLength);
		arcLength += segLen;
		setTexCoord(vertexIndex + 2, 0.0f, (float)arcLength);
		setTexCoord(vertexIndex + 3, 1.0f, (float)arcLength);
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
		return this.indexBuffer2;
	}
	@Override
	public int getIndexCount() {
		return indexCount2;
	}
	public float getArcLength() {
		return (float)arcLength;
	}
}
