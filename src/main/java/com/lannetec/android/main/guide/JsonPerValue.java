/*
 * Persists string-keyed boolean flags as one JSON object in a single file, loaded in the
 * constructor and rewritten whole by commit. A missing, unreadable or unparsable file yields an
 * empty object, so contac and put never meet a null map.
 */
package com.lannetec.android.main.guide;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Key/value pairs kept as one JSON object in a file. The file is read once when constructed;
 * put changes only the copy in memory until commit writes it back.
 */
public class JsonPerValue {
	private final String mPath;
	private JSONObject mValues;

	public JsonPerValue(String path) {
		mPath = path;
		File file = new File(path);
		if (file.exists()) {
			try {
				InputStream stream = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				int n = 0;
				// read may return fewer bytes than asked, so it loops until the buffer is full or
				// the stream ends; n then holds the count actually read.
				while (n < buffer.length) {
					int read = stream.read(buffer, n, buffer.length - n);
					if (read < 0) break;
					n += read;
				}
				stream.close();
				// Any exception here leaves mValues null, which the check below replaces with an
				// empty object.
				mValues = JSON.parseObject(new String(buffer, 0, n, "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mValues == null) {
			mValues = new JSONObject();
		}
	}

	public boolean contac(String key) {
		return mValues.containsKey(key);
	}

	public JsonPerValue put(String key, boolean value) {
		mValues.put(key, value);
		return this;
	}

	/**
	 * 写入文件，目录不存在时先创建
	 */
	public void commit() {
		File file = new File(mPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			// FileOutputStream truncates the file, so every commit rewrites all keys; an
			// IOException is only printed.
			OutputStream stream = new FileOutputStream(file);
			stream.write(mValues.toJSONString().getBytes("utf-8"));
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
