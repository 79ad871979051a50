/*
 * Copies the caller's stream into the single part in 8 KB chunks, closes the body with the final
 * boundary and only then reads the status; the caller's stream is closed and the connection
 * dropped whether the upload returns or throws.
 */
package com.lannetec.system;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a file as an HTTP POST of multipart/form-data with one part, "file".
 */
public class FileUploader {
	private static final String BOUNDARY = "----lannetec-upload";

	public void uploadFile(String url, InputStream content, String name) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			byte[] buf = new byte[8192];
			int n;
			while ((n = content.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The leading CRLF ends the part's content, and the trailing "--" marks this boundary
			// as the last one.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Any status from 400 up, such as 404 or 500, becomes an IOException; lower codes
			// return normally.
			if (code >= 400) {
				throw new IOException("upload of " + name + " failed: HTTP " + code);
			}
		} finally {
			content.close();
			conn.disconnect();
		}
	}
}
