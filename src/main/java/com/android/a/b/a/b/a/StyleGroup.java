/*
 * Groups pooled layers, style rules and marker nodes under one name. The fixed two-element short
 * buffer and the three pools are created with the object and can't be replaced.
 */
package com.android.a.b.a.b.a;

import com.android.igetu.common.util.ObjectPool;

public class StyleGroup {
	
	public String name;
	public final short[/*2*/] indexBuffer = new short[2];
	public final ObjectPool<Layer> layers = new ObjectPool<Layer>();
	public final ObjectPool<StyleRule> rules = new ObjectPool<StyleRule>();
	public final ObjectPool<Node> markers = new ObjectPool<Node>();

}
