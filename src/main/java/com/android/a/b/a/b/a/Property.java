/*
 * Plain name and value pair, with both held as strings.
 */
package com.android.a.b.a.b.a;

public class Property {
	public String name;
	public String value;
}
