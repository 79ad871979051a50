/*
 * Plain data pairing an int index with a resource.
 */
package com.android.a.b.a.b.a;

import com.android.resource.file.Resource;

public class Reference {
	public int index;
	public Resource resource;
}
