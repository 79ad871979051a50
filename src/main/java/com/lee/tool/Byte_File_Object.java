/*
 * Static helpers that convert between files, byte arrays and Java-serialized objects. The file
 * helpers catch their own errors and return null on failure. The object helpers pass IOException
 * and ClassNotFoundException to the caller, and getBytesFromObject and getObjectFromBytes are
 * inverses through standard serialization.
 */
package com.lee.tool;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Byte_File_Object {
	/**
	 * 将byte[]写入文件
	 * 
	 * @param path
	 * @param bytes
	 */
	public static File getFileFromBytes(byte[] bytes, String path) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(path);
			// A path without a parent directory makes getParentFile return null, and the resulting
			// exception ends in a null return.
			file.getParentFile().mkdirs();
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(bytes);
			stream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// The stream is still closed in finally.
			file = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 读取文件到byte[]
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] getBytesFromFile(File file) {
		byte[] data = null;
		if (file != null) {
			try {
				FileInputStream in = new FileInputStream(file);
				// Copies 1000 bytes at a time until read reports end of file with -1.
				ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
				byte[] b = new byte[1000];
				int n;
				while ((n = in.read(b)) != -1) {
					out.write(b, 0, n);
				}
				in.close();
				out.close();
				// Assigned only after a full read, so any IOException leaves the result null.
				data = out.toByteArray();
			} catch (IOException e) {
			}
		}
		return data;
	}

	/**
	 * 根据byte数组，生成对象
	 */
	public static Object getObjectFromBytes(byte[] bytes)
			throws IOException, ClassNotFoundException {
		Object obj = null;
		// Null or empty input yields null without building a stream.
		if ((bytes != null && (bytes.length != 0))) {
			// bytearray to object
			ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
			ObjectInputStream oi = new ObjectInputStream(bi);
			obj = oi.readObject();
		}
		return obj;
	}

	/**
	 * 把对象转化为byte[]类型
	 * 
	 * @param obj
	 * @return
	 * @throws java.io.IOException
	 */
	public static byte[] getBytesFromObject(Serializable obj) throws IOException {
		if (obj == null) {
			return null;
		}
		// object to bytearray
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(obj);
		return bo.toByteArray();
	}
}
