/*
 * Resource backed by the local file system and read with a FileInputStream; resolve appends child
 * paths and parent walks up, each keeping the kind.
 */
package com.android.resource.file;

import com.android.igetu.common.util.EngineRuntimeException;
import com.android.resource.ResourceLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileResource extends Resource{
	public FileResource (File file) {
		this.file = file;
		kind = ResourceLocation.Kind.Absolute;
	}
	
	protected FileResource (File file, ResourceLocation.Kind kind) {
		this.file  =file;
		this.kind  =kind;
	}
	
	@Override
	public Resource resolve (String child) {
		return file.getPath().length() == 0 ? new FileResource(new File(child), kind) : new FileResource(new File(file, child), kind);
	}

	@Override
	public InputStream openStream () {
		try {
			return new FileInputStream(file);
		} 
		catch (FileNotFoundException ex) {
			ex.printStackTrace();
			throw new EngineRuntimeException(ex.getMessage());
		}
	}
	@Override
	public Resource parent () {
		File parent = file.getParentFile();
		// At the top, an Absolute resource climbs to the root "/" while other kinds get an empty
		// path, which resolve treats as a bare base.
		if (parent == null) {
			if (kind == ResourceLocation.Kind.Absolute) parent = new File("/");
			else
				parent = new File("");
		}
		return new FileResource(parent, kind);
	}
}
