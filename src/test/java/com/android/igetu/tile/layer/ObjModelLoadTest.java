/*
 * Loads a small OBJ model and its MTL file through TileLoadTask and reads the result from
 * TileCache under the OBJ path. The model has two materials, so the layer should hold two matrix
 * sets and two images, in material order: a flat red material at 0.5 opacity, then a textured one.
 * The checks fix how a quad is split into a fan and the vertex layout for each material (xyz only
 * when untextured, xyz plus uv with v flipped when textured). They also cover vertices shared for
 * repeated (v, vt) pairs and negative indices counting back from the last vertex.
 */
package com.android.igetu.tile.layer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.opengl.GLES20;

import com.android.resource.file.FileResource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ObjModelLoadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws IOException {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void objModelBecomesOneMeshAndTexturePerMaterial() throws IOException {
		// red has only a diffuse colour and opacity; skin names a texture through map_Kd, which
		// resolves next to the MTL file.
		write("model.mtl", "newmtl red\nKd 1 0 0\nd 0.5\n\nnewmtl skin\nKd 0 1 0\nmap_Kd skin.png\n");
		// A blank 2 by 2 PNG; only its width is checked.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", new File(folder.getRoot(), "skin.png"));
		File obj = write("model.obj", "# test model\nmtllib model.mtl\n"
				+ "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\n"
				+ "vt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\n"
				+ "usemtl red\nf 1 2 3 4\n"
				+ "usemtl skin\nf 1/1 2/2 5/3\nf -5/1 -3/3 -1/4\n");

		TileCache cache = new TileCache(4);
		// run is called directly, so loading finishes on the test thread before the cache is read.
		new TileLoadTask(cache, new FileResource(obj)).run();
		TileLayer layer = cache.get(obj.getPath());

		assertEquals(2, layer.getMatrixSets().size());
		assertEquals(2, layer.getImages().size());

		// The quad is split into a fan of two triangles over four shared xyz vertices.
		TileMatrixSet red = layer.getMatrixSets().get(0);
		// Here getWidth carries the GL draw mode and getHeight the index count: two triangles, six
		// indices.
		assertEquals(GLES20.GL_TRIANGLES, red.getWidth());
		assertEquals(6, red.getHeight());
		assertArrayEquals(new short[]{0, 1, 2, 0, 2, 3}, shorts(red.getIndexBuffer()));
		assertArrayEquals(new float[]{0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0}, floats(red.getVertexBuffer()), 0f);
		float[] color = floats(layer.getImages().get(0).getVertices());
		// The colour is Kd followed by d as alpha.
		assertArrayEquals(new float[]{1, 0, 0, 0.5f}, color, 0.01f);

		// Textured: xyz + uv per distinct (v, vt) pair, v flipped; negative indices count back.
		TileMatrixSet skin = layer.getMatrixSets().get(1);
		assertArrayEquals(new short[]{0, 1, 2, 0, 3, 4}, shorts(skin.getIndexBuffer()));
		float[] v = floats(skin.getVertexBuffer());
		// Five distinct pairs of five floats each give 25.
		assertEquals(25, v.length);
		// The third vertex, at offset 10, is v5 (0,0,1) with vt3 (1,1); v flips to 1 - 1 = 0.
		assertArrayEquals(new float[]{0, 0, 1, 1, 0}, new float[]{v[10], v[11], v[12], v[13], v[14]}, 0f);
		// The fifth vertex, at offset 20, is v5 with vt4 (0,1), whose v flips to 0.
		assertArrayEquals(new float[]{0, 0, 1, 0, 0}, new float[]{v[20], v[21], v[22], v[23], v[24]}, 0f);
		TileTexture texture = layer.getImages().get(1);
		// A textured material carries no colour array, only its bitmap.
		assertNull(texture.getVertices());
		assertEquals(2, texture.getBitmap().getWidth());
	}

	private static short[] shorts(ShortBuffer b) {
		short[] out = new short[b.remaining()];
		// Reading through a duplicate leaves the original buffer's position unchanged.
		b.duplicate().get(out);
		return out;
	}

	private static float[] floats(FloatBuffer b) {
		float[] out = new float[b.remaining()];
		b.duplicate().get(out);
		return out;
	}
}
