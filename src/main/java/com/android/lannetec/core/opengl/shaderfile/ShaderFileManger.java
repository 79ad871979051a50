/*
 * Reads a classpath resource into a String, copying it through a 1024-byte buffer and decoding
 * with the platform default charset. Before reading, it logs the resource URL's file part, and it
 * logs again if the text after the first colon names an existing file.
 */
package com.android.lannetec.core.opengl.shaderfile;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ShaderFileManger {
	public static String readResourceText(String shader)
	{
		String hehe = ShaderFileManger.class.getResource(shader).getFile();
		Log.d("url", hehe+";"+shader);
		String fi = hehe.substring(hehe.indexOf(':')+1);
		File f = new File(fi);
		if(f.exists())
		{
			Log.d("file", fi+";"+shader);

		}
		InputStream in = ShaderFileManger.class.getResourceAsStream(shader);
		byte[] buffer;
		// Stays empty if a read throws IOException, because it is only assigned after the whole
		// stream has been copied.
		String retStr =""; 
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			retStr=new String(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retStr;
	}
}
