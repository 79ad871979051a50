/*
 * Plain data for a named layer: vertex attributes, a flat float vertex array and its parts.
 */
package com.android.a.b.a.b.a;

import com.android.graphics.VertexAttribute;

public class Layer {
	public String name;
	public VertexAttribute[] attributes;
	public float[] vertices;
	public Part[] parts;
}
