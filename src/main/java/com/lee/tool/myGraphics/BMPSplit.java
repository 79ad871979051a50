/*
 * Cuts a bitmap stored as 3-byte pixels in padded rows into square JPEG tiles at several zoom
 * levels, reading the rows only once. main passes a path, an output directory, a level count and a
 * tile size of 256 to splitBMP. splitBMP reads the header and hands the same stream to makeSplit.
 * makeSplit reads rows bottom first and puts each pixel, with its gray value, into a level-0 tile
 * buffer. It builds each coarser level by taking, from every 2x2 group on the level below, the
 * colour whose gray strays furthest from the group mean. When a band of tiles is complete, it
 * writes every tile of that level through saveImage and toBufferedImage.
 */
package com.lee.tool.myGraphics;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class BMPSplit {

	/**
	 * Averages each channel over all pixels and packs the integer means as 0xRRGGBB, dropping
	 * alpha; 0x000010 and 0x000020 give 0x000018. An empty array makes the integer division throw
	 * ArithmeticException.
	 */
	static int getAvgColor(int[] rgba) {
		int red = 0, green = 0, blue = 0;
		byte rgbs[][] = new byte[rgba.length][3];
		for (int i = 0; i < rgba.length; i++) {
			blue += rgba[i] & 0x000000ff;
			green += (rgba[i] & 0x0000ff00) >> 8;
			red += (rgba[i] & 0x00ff0000) >> 16;
		}
		return ((((red / rgba.length | 0) << 8) | (green
				/ rgba.length | 0)) << 8) | (blue / rgba.length | 0);
	}
	/**
	 * Truncated weighted gray with red 0.114, green 0.587 and blue 0.299, the same weights as the
	 * gray bytes stored in makeSplit, so the two can be compared; 0xFF0000 gives 29.
	 */
	static int getGry(int rgb) {
		double r = (float)((rgb & 0x00ff0000) >> 16)*0.114;
		double g = (float)((rgb & 0x0000ff00) >> 8)*0.587;
		double b = (float)(rgb & 0x000000ff)*0.299;
		int gry = (int)(b + g + r);
		return gry;
	}
	/**
	 * Always false, so toBufferedImage always builds an opaque image.
	 */
	private static boolean hasAlpha(Image img)
	{
	    return false;
	}
	/**
	 * Arguments are the bitmap path, the output directory and the number of zoom levels, which
	 * must be at least 1.
	 */
	public static void main(String[] args) {
		try {
			splitBMP(args[0], args[1], Integer.parseInt(args[2]), 256);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only its low byte is used, copied into all three channel bytes of every padding pixel.
	 */
	static int fillColour = 0xffff00;

	protected static void makeSplit(String HdFileNm, int times, int up, FileInputStream bgFileStream, String outPath, BMPLoader.BitmapHeader header) throws IOException {
		int[][][] colours = new int[times][][];
		byte[][][] gry = new byte[times][][];
		// Padding pixels that make each row a whole number of tiles: width 1000 with up 256 gives
		// (256 - 232) % 256 = 24, and a width that is already a multiple gives 0.
		int fitw = (up - header.nwidth % up) % up;
		byte[] fillbuf = new byte[fitw * 3];
		for (int i = 0; i < fitw * 3;) {
			fillbuf[i++] = (byte) (fillColour & 0x000000ff);
			fillbuf[i++] = (byte) (fillColour & 0x000000ff);
			fillbuf[i++] = (byte) (fillColour & 0x000000ff);
		}

		for (int size = 0; size < times; size++) {
			// Tiles across at this level, each covering up * 2^size source pixels: width 1000 with
			// up 256 gives 999 / 256 + 1 = 4 at level 0 and 2 at level 1.
			colours[size] = new int[(int) ((header.nwidth - 1) / (up * Math.pow(2, size))) + 1][up
					* up * 3];
			gry[size] = new byte[(int) ((header.nwidth - 1) / (up * Math.pow(2, size))) + 1][up
					* up];
		System.out.println((colours[size].length));
		}

		int start = 0;
		if (header.nsizeimage!=0) {
			// Padding bytes after each stored row, which is aligned to four bytes; without an
			// image size the value comes from 3 bytes per pixel, so width 1001 gives 3003 % 4 = 3
			// and start 1.
			start = header.nsizeimage / header.nheight - (header.nwidth) * 3;
		} else {
			if(4-header.nwidth% 4 ==4)
				start =0;
			else
				start = 4 - header.nwidth * 3 % 4;
				
		}

		BufferedInputStream bgFile = new BufferedInputStream(bgFileStream);
		/*get Bitmap gry and crop image with up*/

		for (int i = header.nheight; i > 0; i--) { // i - 1 is the image row, read bottom row first
			/*progress bar*/
			int progress = (header.nheight - i) * 100 / header.nheight;
			if(progress%5==0 && progress!=0) System.out.println(progress+"%");
			byte[] bgColours = new byte[(int) (header.nwidth*3
					+ (start))];
			// Holds the row without its alignment bytes plus the fitw fill pixels, (nwidth + fitw)
			// * 3 bytes in all.
			byte[] fillColours = new byte[bgColours.length + fitw*3 -start];
			bgFile.read(bgColours);
			System.arraycopy(bgColours, 0, fillColours, 0, bgColours.length - start);
			System.arraycopy(fillbuf, 0, fillColours, bgColours.length - start, fillbuf.length);
			for (int j = 0; j < header.nwidth+fitw; j++) {
				int rgba=0;
				int rgb=0;
				/*get rgb and copy to buf*/
				
					rgb=(fillColours[j * 3 + 2] & 0xff)<<16;
					rgb|=(fillColours[j * 3 + 1] & 0xff)<<8;
					rgb|=(fillColours[j * 3 + 0] & 0xff);
					// Bytes arrive as blue, green, red; alpha 255 keeps the pixel opaque under
					// MemoryImageSource's default ARGB model.
					rgba=rgb|(255<<24);
					// Tile j / up, column j % up, and row (i - 1) % up within the current band of
					// up rows.
					colours[0][j / up][j % up + (i - 1) % up * up] = rgba;
					// Gray values up to 255 become negative bytes, so every read masks with &
					// 0xff.
					gry[0][j / up][j % up + (i - 1) % up * up] =
					      (byte)(int)(((rgb&0xff0000)>>16)*0.114
					      +  (0.299*(rgb&0xff)
					      +  0.587*((rgb&0x00ff00)>>8)));
				
				// A level-z cell is completed once the top-right pixel of its 2^z block, the last
				// one read, has been processed.
				for (int z = 1; z < times; z++) { // get less size
					int size = (int) Math.pow(2, z);
					if ((i - 1) % size == 0 && (j + 1) % size == 0) {
						// average gray of the four neighbouring pixels on the previous level
						int half = size / 2;
						// prev and pix locate the bottom-right cell of the 2x2 group on level z-1,
						// and pix - 1, pix - up and pix - 1 - up are the other three cells; with z
						// = 1, up = 256, j = 3 and row 10, pix = 3 + 11 * 256, which is row 11,
						// column 3. With an even up that row is at least 1 and that column is odd,
						// so the offsets stay inside the tile.
						int prev = j / (half * up);
						int pix = j / half % up + (i - 1 + half) % (half * up) / half * up;
						int mean = ((gry[z-1][prev][pix - 1] & 0xff)
										+(gry[z-1][prev][pix] & 0xff)
										+(gry[z-1][prev][pix - 1 - up] & 0xff)
										+(gry[z-1][prev][pix - up] & 0xff))/4;

						// keep the neighbour whose gray differs most from the mean
						int getGry0 = colours[z - 1][prev][pix];
						int diff0 = Math.abs(getGry(getGry0) - mean);
						int argb3 = colours[z - 1][prev][pix - 1];
						int diff1 = Math.abs(getGry(argb3) - mean);
						// Ties keep the earlier candidate: bottom-right wins over bottom-left, and
						// the top cells replace it only when strictly further from the mean.
						if (diff1 <= diff0) {
							diff1 = diff0;
							argb3 = getGry0;
						}
						int argb2 = colours[z - 1][prev][pix - 1 - up];
						int diff2 = Math.abs(getGry(argb2) - mean);
						if (diff2 > diff1) {
							diff1 = diff2;
							argb3 = argb2;
						}
						int argb6 = colours[z - 1][prev][pix - up];
						if (Math.abs(getGry(argb6) - mean) > diff1)
							argb3 = argb6;

						// Using i rather than i - 1 gives the same row because i - 1 is a multiple
						// of a size of at least 2; the example group lands in cell 1 + 5 * 256 of
						// tile 0.
						int cell = j / size % up + i % (up * size) / size * up;
						colours[z][j / (size * up)][cell]=argb3;
						// The new cell's gray is the group mean, not the gray of the chosen
						// colour.
						gry[z][j / (size * up)][cell]=(byte)mean;
					}
				}
			}
			for (int size = 0; size < times; size++) {
				int scale = (int) Math.pow(2, size);
				// A band at this level is finished once its top row, which is read last, has been
				// processed.
				if ((i - 1) % (up * scale) == 0) {
					
					for (int j = 0; j < colours[size].length; j++) {
						Image image1 = Toolkit.getDefaultToolkit().createImage(
								new MemoryImageSource(up, up,
										colours[size][j], 0, up));
						// Band numbers count from the top: with up 256 at level 1 and row 512, i +
						// 1 = 514 and 514 / 512 = 1.
						saveImage(image1, outPath+"/"+HdFileNm+"/"+size+"/"+((i + 1) / (up * scale))+"-"+j+".jpg");
					}
				}
			} 

		}

	}

	/**
	 * Creates any missing parent directories and writes a JPEG; failures are only printed, so
	 * makeSplit carries on with the next tile.
	 */
	static void saveImage(Image image, String path){
			File file=new File(path);
			file.getParentFile().mkdirs();
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			BufferedOutputStream buf;
			try {
				buf = new BufferedOutputStream(new FileOutputStream(file));
				ImageIO.write(toBufferedImage(image), "jpg", buf);
				buf.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	
	public static void splitBMP(String bgFileNm, String outPath, int times, int up)
			throws IOException { 
		File bgFile = new File(bgFileNm);
		FileInputStream bgFileStream = new FileInputStream(bgFile);
		BMPLoader.BitmapHeader header = new BMPLoader.BitmapHeader();
		header.read(bgFileStream);
		// makeSplit keeps reading pixel rows from this stream at whatever position header.read
		// left it.
		makeSplit(bgFile.getName(), times, up, bgFileStream, outPath, header);
	}

	public static BufferedImage toBufferedImage(Image img) {
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        // ImageIcon waits for the image to load, so the width and height read below are real sizes
        // rather than -1.
        img=new ImageIcon(img).getImage();
        boolean hasAlpha = hasAlpha(img);
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Determine the type of transparency of the new buffered image
        int transparency = Transparency.OPAQUE;
        if (hasAlpha) {
            transparency = Transparency.BITMASK;
        }

        // Create the buffered image
        BufferedImage bimage = null;
        try {
        	// Without a display, getDefaultScreenDevice throws HeadlessException and bimage stays
        	// null.
        	GraphicsDevice gs = ge.getDefaultScreenDevice();
        	GraphicsConfiguration w = gs.getDefaultConfiguration();
        	bimage = w.createCompatibleImage(
        			img.getWidth(null), img.getHeight(null), transparency);
		} catch (HeadlessException e) {
			// no screen available; fall back to a plain buffered image below
		}
        if (bimage == null) {
            // Create a buffered image using the default color model
            int type = BufferedImage.TYPE_INT_RGB;
            if (hasAlpha) {
                type = BufferedImage.TYPE_INT_ARGB;
            }
            bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), type);
        }

        // Copy image to buffered image
        Graphics g = bimage.createGraphics();

        // Paint the image onto the buffered image
        g.drawImage(img, 0, 0, null);
        g.dispose();

        return bimage;
    }
	
}
