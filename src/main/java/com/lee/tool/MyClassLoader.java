/*
 * Loads classes from .class files under a base directory: findClass maps a dotted class name to a
 * file path, reads the bytes with getTypeFromBasePath and defines the class, throwing
 * ClassNotFoundException when no bytes come back.
 */
package com.lee.tool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 加载一个类
 * 
 */
public class MyClassLoader extends ClassLoader {
	/**
	 * 基本目录，从此目录加载class
	 */
	private String basepath;

	/**
	 * 构造器，加载一个类加载器，父类加载器，
	 * 
	 * @param parent
	 * @param basepath
	 */
	public MyClassLoader(ClassLoader parent, String basepath) {
		// The inherited loadClass asks this parent first, so findClass only runs for names the
		// parent cannot load.
		super(parent);
		this.basepath = basepath;
	}

	/**
	 * 构造器，加载一个基本目录
	 * 
	 * @param basepath
	 */
	public MyClassLoader(String basepath) {
		// The no-argument super constructor makes the system class loader the parent.
		this.basepath = basepath;
	}

	/**
	 * 从基本目录查找类
	 */
	@Override
	public Class findClass(String classname) throws ClassNotFoundException {
		byte[] b = this.getTypeFromBasePath(classname);
		if (b == null)
			throw new ClassNotFoundException(classname);
		return defineClass(classname, b, 0, b.length);
	}

	/**
	 * 从基本目录中将一个类像一个byte[]一样得到结果
	 * 
	 * @param classname
	 * @return
	 */
	public byte[] getTypeFromBasePath(String classname) {
		// The path is basepath, a separator, the package as directories, then ".class": "/cls"
		// with "a.b.C" gives "/cls/a/b/C.class"; a null basepath becomes the text "null".
		byte[] result = null;
		// 创建路径
		String path = new StringBuffer(String.valueOf(basepath)).append(File.separatorChar)
				.append(classname.replace('.', File.separatorChar)).append(
						".class").toString();

		// 创建输入流
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
		} catch (Exception e) {
			// A file that cannot be opened yields null, which findClass reports as
			// ClassNotFoundException.
			return result;
		}

		BufferedInputStream bis = new BufferedInputStream(fis);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int c = bis.read();
			while (c != -1) {
				baos.write(c);
				c = bis.read();
			}
		} catch (Exception e) {
			return result;
		} finally {
			try {
				bis.close();
			} catch (Exception e) {
			}
		}
		result = baos.toByteArray();
		return result;
	}
}
