/*
 * Plain data for a named part: a short index array with an int count beside it.
 */
package com.android.a.b.a.b.a;

public class Part {

	public String name;
	public short[] indices;
	public int count;

}
