package com.android.igetu.core.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Static GLES20 and NIO helpers shared by the layers.
 * <p>
 * Map pixels: x east and y south, relative to an origin (see TileFactory.project). Screen pixels:
 * x right and y down, relative to the view centre, in unscaled view units. A map point reaches the
 * screen by {@link #transformPoint} (map rotation and scale) and then {@link #projectPointInPlace}
 * (the 3D tilt seen from viewScale away); {@link #inversePoint} and {@link #rotateAndScaleInPlace}
 * undo the two steps in reverse order.
 */
public class GlUtil {
    private static final int FLOAT_BYTES = 4;
    private static final int SHORT_BYTES = 2;

    /**
     * A direct, native-order buffer holding the values, at position 0.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        return toFloatBufferCount(values, values.length);
    }

    /**
     * A direct buffer holding the first count values.
     */
    public static FloatBuffer toFloatBufferCount(float[] values, int count) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(count * FLOAT_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values, 0, count);
        buffer.position(0);
        return buffer;
    }

    public static ShortBuffer toShortBuffer(short[] values) {
        return toShortBufferCount(values, values.length);
    }

    /**
     * A direct buffer holding the first count values.
     */
    public static ShortBuffer toShortBufferCount(short[] values, int count) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(count * SHORT_BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values, 0, count);
        buffer.position(0);
        return buffer;
    }

    public static ByteBuffer toByteBuffer(byte[] values) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length).order(ByteOrder.nativeOrder());
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * An ARGB colour as four floats r, g, b, a in 0..1, for a vec4 uniform; 0x80FF0000 gives
     * (1, 0, 0, 0.502).
     */
    public static FloatBuffer colorToBuffer(int argb) {
        return toFloatBuffer(new float[] { Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f,
                Color.alpha(argb) / 255f });
    }

    /**
     * Blending for straight (not premultiplied) alpha.
     */
    public static void enableBlend() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Blending for premultiplied alpha, as bitmap textures hold it.
     */
    public static void enableBlendPremultiplied() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static void disableBlend() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Uploads the bitmap into the texture, clamped at the edges, with linear filtering.
     */
    public static void loadTextureRgbaClamp(int textureId, Bitmap bitmap) {
        loadTexture(textureId, bitmap, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Uploads the bitmap into the texture, repeated past the edges (the bitmap sides must be
     * powers of two on GLES 2.0), with linear filtering.
     */
    public static void loadTextureRepeat(int textureId, Bitmap bitmap) {
        loadTexture(textureId, bitmap, GLES20.GL_REPEAT);
    }

    private static void loadTexture(int textureId, Bitmap bitmap, int wrap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        setTextureParameters(wrap);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    private static void setTextureParameters(int wrap) {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    /**
     * Uploads width x height bytes as an alpha-only texture, clamped, with linear filtering.
     */
    public static void uploadTextureImage(int textureId, ByteBuffer pixels, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        setTextureParameters(GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_ALPHA, width, height, 0, GLES20.GL_ALPHA,
                GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
    }

    /**
     * Fills the vertex buffer object with the whole buffer.
     */
    public static void uploadFloatBuffer(int bufferId, FloatBuffer data) {
        data.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * FLOAT_BYTES, data, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Fills the index buffer object with the whole buffer.
     */
    public static void uploadIndexBuffer(int bufferId, ShortBuffer data) {
        data.position(0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferId);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, data.capacity() * SHORT_BYTES, data, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Points the attribute at the buffer object, read as two floats per vertex.
     */
    public static void bindVertexAttribBuffer(int attribute, int bufferId) {
        bindVertexAttribAt(bufferId, 2, attribute);
    }

    /**
     * Points the attribute at the buffer object, read as size floats per vertex.
     */
    public static void bindVertexAttribAt(int bufferId, int size, int attribute) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glVertexAttribPointer(attribute, size, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Draws the four bound vertices as a triangle strip with the texture on unit 0.
     */
    public static void drawQuad(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Draws the bound vertices as the triangles the indices list, with the texture on unit 0.
     */
    public static void drawTexturedQuad(int textureId, ShortBuffer indices) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        indices.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
    }

    /**
     * Turns (x, y) by angle degrees about (cx, cy) and scales it from there; map pixels to screen
     * axes. At angle 90, (10, 0) about (0, 0) becomes (0, 10).
     */
    public static float[] transformPoint(float angle, float scale, int cx, int cy, float x, float y) {
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        float dx = x - cx;
        float dy = y - cy;
        return new float[] { (float) (cx + scale * (dx * cos - dy * sin)), (float) (cy + scale * (dx * sin + dy * cos)) };
    }

    /**
     * Undoes {@link #transformPoint} in place: divides by scale and turns by minus angle about
     * (cx, cy).
     */
    public static void rotateAndScaleInPlace(float angle, float scale, int cx, int cy, float[] xy) {
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        float dx = (xy[0] - cx) / scale;
        float dy = (xy[1] - cy) / scale;
        xy[0] = (float) (cx + dx * cos + dy * sin);
        xy[1] = (float) (cy - dx * sin + dy * cos);
    }

    /**
     * Projects a point of the map plane to the screen, in place. The plane is tilted back by tilt
     * degrees about the screen's x axis (the top goes away) and seen from viewScale pixels away, so
     * at tilt 0 the point is unchanged.
     */
    public static void projectPointInPlace(float viewScale, float tilt, float[] xy) {
        double radians = Math.toRadians(tilt);
        double depth = viewScale - xy[1] * Math.sin(radians);
        xy[0] = (float) (xy[0] * viewScale / depth);
        xy[1] = (float) (xy[1] * Math.cos(radians) * viewScale / depth);
    }

    /**
     * The point of the map plane that {@link #projectPointInPlace} puts at screen point (x, y).
     */
    public static float[] inversePoint(float viewScale, float tilt, float x, float y) {
        double radians = Math.toRadians(tilt);
        double planeY = y * viewScale / (viewScale * Math.cos(radians) + y * Math.sin(radians));
        double planeX = x * (viewScale - planeY * Math.sin(radians)) / viewScale;
        return new float[] { (float) planeX, (float) planeY };
    }
}
