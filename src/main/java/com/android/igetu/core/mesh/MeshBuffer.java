/*
 * Wraps triangulation for one mesh: upload passes the flat coordinate array to the Triangulator,
 * keeps the resulting index count, and converts coordinates and indices into buffers. The getters
 * return null before the first upload, and each upload replaces the previous buffers.
 */
package com.android.igetu.core.mesh;

import com.android.igetu.geometry.buffer.IndexList;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.geometry.Triangulator;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshBuffer {

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	protected int indexCount;
	Triangulator builder;

	public MeshBuffer(){
		this.builder = new Triangulator();
	}

	public FloatBuffer getVertexBuffer(){
		return this.vertexBuffer;
	}

	public void upload(float[] mesh){
		IndexList i = this.builder.triangulate(mesh);

		this.indexCount = i.size;
		this.vertexBuffer = GlUtil.toFloatBuffer(mesh);
		this.indexBuffer = GlUtil.toShortBuffer(i.toArray());
	}

	public ShortBuffer getIndexBuffer() {
		return this.indexBuffer;
	}

	public int getIndexCount() {
		return indexCount;
	}
}
