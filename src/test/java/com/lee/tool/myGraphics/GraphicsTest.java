/*
 * Checks the bitmap tiler and the polygon clipper in this package. A helper writes a 24-bit bitmap
 * into a temporary folder and runs BMPSplit.main on it with an output folder and a level count.
 * tilePixel then reads back one 256 x 256 JPEG tile, named level/row-column under a folder named
 * after the bitmap. Each test asserts the colours at chosen points of chosen tiles, so it depends
 * on which rows and columns every tile covers at each level. The last test sets GraphicsMath's
 * fields directly and compares the clipped point list.
 */
package com.lee.tool.myGraphics;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphicsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private int tilePixel(String tile, int x, int y) throws Exception {
		// A name with no dot is taken as a tile of m.bmp, so "1/0-0" reads out/m.bmp/1/0-0.jpg;
		// names with a dot already carry their bitmap's folder. Every tile, even one on the right
		// or bottom edge, must be a full 256 x 256.
		BufferedImage img = ImageIO.read(new File(tmp.getRoot(), "out/" + (tile.contains(".") ? "" : "m.bmp/") + tile + ".jpg"));
		assertEquals(256, img.getWidth());
		assertEquals(256, img.getHeight());
		return img.getRGB(x, y);
	}

	/**
	 * JPEG tiles are lossy, so colours are checked by thresholds: red needs the red byte above 200
	 * and the blue byte below 50.
	 */
	private static boolean isRed(int rgb) {
		return (rgb >> 16 & 0xff) > 200 && (rgb & 0xff) < 50;
	}

	private static boolean isBlue(int rgb) {
		return (rgb >> 16 & 0xff) < 50 && (rgb & 0xff) > 200;
	}

	/** Writes a w x h 24-bit bitmap, rows 0 to redRows - 1 red and the rest blue, and splits it. */
	private void split(String name, int w, int h, int redRows, boolean sizeField, int levels) throws Exception {
		// Pixels are given in file order blue, green, red, so {0, 0, 255} is red.
		split(name, w, h, (x, y) -> y < redRows ? new byte[] { 0, 0, (byte) 255 } : new byte[] { (byte) 255, 0, 0 }, sizeField, levels);
	}

	/** Writes a w x h 24-bit bitmap of the given blue, green, red pixels and splits it. */
	private void split(String name, int w, int h, BiFunction<Integer, Integer, byte[]> bgr, boolean sizeField, int levels) throws Exception {
		// Each row is padded to a multiple of four bytes: w = 601 gives 1803 bytes, and (1803 + 3)
		// / 4 * 4 = 1804.
		int row = (w * 3 + 3) / 4 * 4;
		ByteBuffer b = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN);
		// The 14-byte file header and the 40-byte info header, 54 bytes before the pixels. They
		// hold the file size, pixel offset 54, width, height, one plane, 24 bits and no
		// compression. The image size is written only when sizeField is set, and 16 zero bytes
		// follow for the resolution and palette counts.
		b.put((byte) 'B').put((byte) 'M').putInt(b.capacity()).putInt(0).putInt(54).putInt(40).putInt(w).putInt(h)
				.putShort((short) 1).putShort((short) 24).putInt(0).putInt(sizeField ? row * h : 0).putLong(0).putLong(0);
		for (int y = h - 1; y >= 0; y--) { // stored bottom row first
			for (int x = 0; x < w; x++)
				b.put(bgr.apply(x, y));
			// Skips the padding bytes, which allocate leaves zero.
			b.position(b.position() + row - w * 3);
		}
		File bmp = new File(tmp.getRoot(), name);
		Files.write(bmp.toPath(), b.array());
		// The arguments are the bitmap path, the output folder and the level count.
		BMPSplit.main(new String[] { bmp.getPath(), tmp.getRoot() + "/out", "" + levels });
	}

	@Test
	public void splitsABitmapIntoTileLevels() throws Exception {
		// At level 0, 300 x 300 needs two tile rows and two tile columns. Level 1 halves it to 150
		// x 150, which is one tile, with the red/blue edge at row 128.
		split("m.bmp", 300, 300, 256, true, 2);
		// Reading these only checks that the right-hand tiles exist and are full size.
		for (String tile : new String[] { "0/0-1", "0/1-1" })
			tilePixel(tile, 0, 0);
		assertTrue(isRed(tilePixel("0/0-0", 10, 0)));
		assertTrue(isRed(tilePixel("0/0-0", 10, 255)));
		assertTrue(isBlue(tilePixel("0/1-0", 10, 0)));
		assertTrue(isRed(tilePixel("1/0-0", 10, 120)));
		assertTrue(isBlue(tilePixel("1/0-0", 10, 135)));
	}

	@Test
	public void splitsWholeTileWidthsUnsizedPaddedRowsAndLevelsFromFinishedRows() throws Exception {
		split("w.bmp", 512, 8, 8, true, 1); // no padding tile past a width of whole tiles
		// 512 = 2 x 256, so column 1 ends exactly at x 255.
		assertTrue(isRed(tilePixel("w.bmp/0/0-1", 255, 0)));
		split("p.bmp", 601, 8, 8, false, 1); // image-size field 0: rows of 1803 bytes pad to 1804
		// 601 - 512 = 89 pixels fall in column 2, so x 80 lies inside the image.
		assertTrue(isRed(tilePixel("p.bmp/0/0-2", 80, 0)));
		// Level 2 quarters 600 x 1024 to 150 x 256: one tile, red above row 128.
		split("l.bmp", 600, 1024, 512, true, 3);
		assertTrue(isRed(tilePixel("l.bmp/2/0-0", 10, 60)));
		assertTrue(isBlue(tilePixel("l.bmp/2/0-0", 10, 200)));
	}

	@Test
	public void aCoarserLevelKeepsThePixelFarthestFromItsBlocksMeanGrey() throws Exception {
		// one black pixel in each 2 x 2 block of white
		byte[] white = { (byte) 255, (byte) 255, (byte) 255 }, black = { 0, 0, 0 };
		// Each 2 x 2 block holds three white pixels and one black pixel, at odd x and odd y.
		split("m.bmp", 300, 300, (x, y) -> x % 2 == 1 && y % 2 == 1 ? black : white, true, 2);
		// Checks the blue byte: the kept pixel is dark, not the block's light mean.
		assertTrue((tilePixel("1/0-0", 10, 10) & 0xff) < 50);
	}

	@Test
	public void clipsAPolygonToTheWindow() throws Exception {
		GraphicsMath gm = new GraphicsMath();
		// A 100 x 100 square from (100, 50) to (200, 150), its first point repeated to close it.
		gm.polygon = new Vector(Arrays.asList(new Point(100, 50), new Point(200, 50), new Point(200, 150),
				new Point(100, 150), new Point(100, 50)));
		gm.clippedPoly = new Vector();
		// clip reads the private isPolyClosed flag, so the flag is set by reflection.
		Field closed = GraphicsMath.class.getDeclaredField("isPolyClosed");
		closed.setAccessible(true);
		closed.setBoolean(gm, true);
		gm.clip();
		// The expected result is the part with x from 150 and y from 100, again closed by
		// repeating its first point.
		assertEquals(Arrays.asList(new Point(150, 100), new Point(200, 100), new Point(200, 150), new Point(150, 150),
				new Point(150, 100)), gm.clippedPoly);
	}
}
