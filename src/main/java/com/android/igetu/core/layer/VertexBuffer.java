/*
 * Owns the single GL array buffer holding the layer's quad: four 2D corners scaled from the view
 * size and uploaded on the first initialize.
 */
package com.android.igetu.core.layer;

import android.opengl.GLES20;

import com.android.igetu.core.opengl.GlUtil;

class VertexBuffer {
	private int[] buffers;

	public boolean ready = false;
	public int bufferId;
	private boolean initialized = false;

	public void release() {
		GLES20.glDeleteBuffers(buffers.length, buffers, 0);
		buffers = null;
	}

	/**
	 * Later calls are ignored even if the view size has changed; a width of 100, for example, puts
	 * the corners at x -170, 100, -80 and 100.
	 */
	public void initialize(float width, float height) {
		if (!initialized) {
			initialized = true;
			buffers = new int[1];

			GLES20.glGenBuffers(buffers.length, buffers, 0);

			bufferId = buffers[buffers.length - 1];

			GlUtil.uploadFloatBuffer(bufferId, GlUtil.toFloatBuffer(new float[] {
					-width * 1.7f,  -height * 0.9f,
					 width * 1.0f,  -height * 0.9f,
					-width * 0.8f,   height * 0.6f,
					 width * 1.0f,   height * 0.6f
			}));

			// ready is set only after the upload, so callers never bind an empty buffer.
			ready = true;
		}
	}
}
