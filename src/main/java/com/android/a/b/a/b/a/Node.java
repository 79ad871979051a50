/*
 * Plain data for a named node: its parent's name, its properties, and its translation, rotation
 * and scale.
 */
package com.android.a.b.a.b.a;

import com.android.igetu.geometry.Quaternion;
import com.android.igetu.geometry.Vector3;

public class Node {
	public String name;
	public String parentName;
	public Property[] properties;
	public Vector3 translation;
	public Quaternion rotation;
	public Vector3 scale;
}
