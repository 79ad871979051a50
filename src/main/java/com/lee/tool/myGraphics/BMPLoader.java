package com.lee.tool.myGraphics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the headers of a Windows bitmap file.
 */
public class BMPLoader {

	/**
	 * The file header and the BITMAPINFOHEADER, little-endian. After read the stream stands at
	 * the first pixel row.
	 */
	public static class BitmapHeader {
		public int nwidth;
		public int nheight;
		public int nsizeimage;

		public void read(InputStream in) throws IOException {
			byte[] head = readFully(in, 54);
			if (head[0] != 'B' || head[1] != 'M') {
				throw new IOException("not a bitmap");
			}
			int offBits = intAt(head, 10);
			nwidth = intAt(head, 18);
			nheight = intAt(head, 22);
			nsizeimage = intAt(head, 34);
			readFully(in, offBits - 54);
		}

		private static byte[] readFully(InputStream in, int n) throws IOException {
			byte[] buf = new byte[Math.max(n, 0)];
			for (int off = 0; off < buf.length;) {
				int r = in.read(buf, off, buf.length - off);
				if (r < 0) {
					throw new IOException("bitmap header cut short");
				}
				off += r;
			}
			return buf;
		}

		private static int intAt(byte[] b, int i) {
			return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
		}
	}
}
