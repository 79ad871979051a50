/*
 * Loads a class by its fully qualified name and builds an instance with its no-argument
 * constructor; FragmentHostActivity uses this to create pages from class names.
 */
package com.lannetec.android.main.base;

public class ReflectUtils {

	public static Class<?> loadClass(final String clazzName)
			throws ClassNotFoundException {

		return Class.forName(clazzName);
	}

	/**
	 * 创建指定fullClassName的实例
	 */
	public static Object newInstance(final String clazzName)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {

		Class<?> clazz = loadClass(clazzName);
		return clazz != null ? clazz.newInstance() : null;
	}

}
