/*
 * Resource read through the Android asset manager, where paths are relative asset paths; resolve
 * and parent build new instances that keep the same kind and AssetManager.
 */
package com.android.resource.file;

import android.content.res.AssetManager;

import com.android.igetu.common.util.EngineRuntimeException;
import com.android.resource.ResourceLocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetResource extends Resource{
	protected AssetManager assets;
	public AssetResource (File file,AssetManager assets) {
		this.file = file;
		kind = ResourceLocation.Kind.Absolute;
		this.assets = assets;
	}
	
	protected AssetResource (File file, ResourceLocation.Kind kind,AssetManager assets) {
		this.file  =file;
		this.kind  =kind;
		this.assets=assets;
	}
	
	public AssetResource (String fileName,AssetManager assets) {
		this.file = new File(fileName);
		kind = ResourceLocation.Kind.Absolute;
		this.assets = assets;
	}
	
	@Override
	public Resource resolve (String child) {
		// An empty current path yields the child alone, because File with an empty parent would
		// resolve the child against a system default directory.
		return file.getPath().length() == 0 ? new AssetResource(new File(child), kind,assets) : new AssetResource(new File(file, child), kind,assets);
	}

	@Override
	public InputStream openStream () {
		try {
			return assets.open(file.getPath());
		} 
		catch (IOException ex) {
			ex.printStackTrace();
			throw new EngineRuntimeException(ex.getMessage());
		}
	}
	@Override
	public Resource parent () {
		File parent = file.getParentFile();
		// A top-level asset gets an empty-path parent, which resolve then treats as the asset
		// root.
		if (parent == null) {
			parent = new File("");
		}
		return new AssetResource(parent, kind,assets);
	}
}
