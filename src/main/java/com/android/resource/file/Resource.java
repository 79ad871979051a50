/*
 * Base for file-like resources. Subclass constructors set file and kind, and a resource's identity
 * is the pair of kind and path, which equals and hashCode both use so they agree.
 */
package com.android.resource.file;

import com.android.resource.ResourceLocation;

import java.io.File;
import java.io.InputStream;

public abstract class Resource {
	protected File                            file;
	
	protected ResourceLocation.Kind kind;

	protected Resource () {
	}

	public abstract Resource resolve (String relativePath);

	public abstract InputStream openStream ();

	public abstract Resource parent ();

	public String getPath () {
		return file.getPath();
	}
	
	@Override
	public boolean equals (Object obj) {
		boolean ret = false;
		if (obj instanceof Resource) {
			Resource ref = (Resource)obj;
			ret = kind == ref.kind && getPath().equals(ref.getPath());
		}
		return ret;
	}
	
	@Override
	public int hashCode () {
		int hash = 37 + kind.hashCode();
		hash = hash * 67 + getPath().hashCode();
		return hash;
	}
	
	@Override
	public String toString () {
		// Backslashes become forward slashes only here; equals still compares the raw path.
		return file.getPath().replace('\\', '/');
	}
}
