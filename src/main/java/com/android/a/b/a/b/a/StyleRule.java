/*
 * Plain data for a named style rule: opacity, which starts fully opaque at 1.0, fill and stroke
 * paints, stroke width and a pool of feature references.
 */
package com.android.a.b.a.b.a;

import com.android.graphics.Color2;
import com.android.igetu.common.util.ObjectPool;

public class StyleRule {
	public String name;
	public float opacity = 1.0f;
	public Color2 fillPaint;
	public Color2 strokePaint;
	public float strokeWidth;
	public ObjectPool<Reference> features;
}
