/*
 * Accepts a file when the last dot-suffix of its name, lowercased, occurs anywhere inside the
 * extensions string. Names with no dot, or only a leading dot, pass outright.
 */
package com.lee.tool.uiTool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class MyExampleFileFilter extends FileFilter {

    String description = "Seemap地图文件";

    String extensions;

    public MyExampleFileFilter(String ending) {
	this.extensions = ending;
    }

    public MyExampleFileFilter(String extensions, String description) {
	this.extensions = extensions;
	this.description = description;
    }

    private boolean check(String filename) {
	String suffix = filename.substring(filename.lastIndexOf("."), filename
		.length()).toLowerCase();
	// This is a substring test. With extensions ".map;.txt", the name "a.TXT" gives ".txt" and
	// matches. The extensions string itself is not lowercased.
	if (extensions.indexOf(suffix) >= 0) {
	    return true;
	}
	return false;
    }

    public boolean accept(File f) {
	// indexOf returns -1 for no dot and 0 for a leading dot, and both are accepted. Any other name
	// must match a suffix or be a directory.
	return (f.getName().indexOf(".") <= 0) ? true : check(f.getName())
		|| f.isDirectory();
    }

    public String getDescription() {
	return description;
    }
}
