/*
 * Class loader that starts with no URLs and gains them through addJar and addPath; it asks the
 * system class loader first.
 */
package com.lee.tool.db;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

public class MYURLClassLoader extends URLClassLoader {
	public MYURLClassLoader() {
		super(new URL[0], ClassLoader.getSystemClassLoader());
	}

	public void addJar(String jarFile) throws IOException { // \u52a0\u5165jar\u5305
		if (jarFile != null && jarFile.length() > 0) {
			File file = new File(jarFile);
			file = file.getCanonicalFile();
			addURL(file.toURL());
		}
	}

	/**
	 * listFiles returns null for a non-directory, so nothing is added then; otherwise every entry,
	 * jar or not, goes through addJar.
	 */
	public void addPath(String paths) throws IOException { // \u52a0\u5165\u76ee\u5f55
		if (paths != null && paths.length() > 0) {
			File f = new File(paths);
			File[] fs = f.listFiles();
			if (fs == null)
				return;
			for (int i = 0; i < fs.length; i++) {
				this.addJar(fs[i].getAbsolutePath());
			}
		}
	}
}
