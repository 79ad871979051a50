/*
 * Hands out OpenGL texture names from a fixed set that is generated once, and keeps a stack of the
 * names that are free. init generates the names on its first call and pushes them all onto the
 * free stack. It then pops one as the current texture and fills it with a gradient. acquire and
 * acquireLimited pop from the stack, onZoom pushes a name back, and reset reopens the per-cycle
 * cap that acquireLimited checks. destroy deletes every name and drops the stack, so the next init
 * generates a new set.
 */
package com.android.igetu.core.opengl;

import android.opengl.GLES20;

import com.android.igetu.map.listener.ZoomListener;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TexturePool implements ZoomListener {
    /**
     * Names filled by glGenTextures in init; the array length is the count given to the
     * constructor.
     */
    private int[] textureIds;
    /**
     * Used as a stack: entries 0 to freeCount-1 are free, and the top is at freeCount-1.
     */
    private int[] freeIds;
    private int freeCount;
    private int activeCount;
    private int currentTexture;

    private final int limit = 1;
    private boolean dirty = false;

    /**
     * Pushes in onZoom and pops in acquire and acquireLimited run inside this lock.
     */
    private Object lock = new Object();

    public TexturePool(int count) {
        textureIds = new int[count];
    }

    // Fills the current texture with a 128x128 radial distance gradient, clamped to 255.
    private void uploadFalloffTexture() {
        byte[] data = new byte[128 * 128];
        for (int i = 0; i < 128; i++) {
            int sum1 = i * i;
            for (int j = 0; j < 128; j++) {
                int sum2 = j * j;
                // Value is twice the distance from texel (0,0). For i=64, j=0: 64*2=128. For
                // i=j=90: sqrt(16200)≈127.3, times 2 gives 254. For i=j=91 it gives 257, which the
                // next line clamps to 255.
                int val = (int) (Math.sqrt(sum1 + sum2) * 2.);
                data[j * 128 + i] = (byte) (val > 255 ? 255 : val);
            }
        }
        final ByteBuffer byteDataByteBuffer = GlUtil.toByteBuffer(data);
        GlUtil.uploadTextureImage(currentTexture, byteDataByteBuffer, 128, 128);
    }

    public void init() {
        // Only the first call, or the first after destroy, generates names; later calls reuse the
        // existing stack.
        if (freeIds == null) {
            GLES20.glGenTextures(textureIds.length, textureIds, 0);
            freeIds = new int[textureIds.length];
            System.arraycopy(textureIds, 0, freeIds, 0, textureIds.length);
            freeCount = textureIds.length;
        }
        // Each init call takes one more free name for the gradient; acquire returns -1 when the
        // stack is empty.
        currentTexture = acquire();
        uploadFalloffTexture();

    }

    public int getCurrentTexture() {
        return currentTexture;
    }

    @Override
    public void onZoom(int texture) {
        // Reads freeIds once, so a destroy that nulls the field after the null check does not
        // affect this push.
        int[] ids = freeIds;
        if (ids != null) {
            synchronized (lock) {
                ids[freeCount++] = texture;
            }
        }
    }

    public void reset() {
        activeCount = 0;
    }

    public boolean canAcquire() {
        // activeCount is only cleared by reset. With limit 1, only count 0 passes, so
        // acquireLimited can succeed once between resets.
        return activeCount < limit && freeCount > 0;
    }

    public int acquireLimited() {
        if (canAcquire()) {
            dirty = true;
            ++activeCount;
            synchronized (lock) {
                // Pre-decrement moves the top down first, then returns the entry that was on top.
                return freeIds[--freeCount];
            }
        }
        return -1;
    }

    public int acquire() {
        if (freeCount > 0) {
            dirty = true;
            synchronized (lock) {
                return freeIds[--freeCount];
            }
        }
        return -1;
    }

    public void destroy() {
        // Deletes every generated name, free or handed out; nulling freeIds makes the next init
        // regenerate them and turns onZoom into a no-op.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        Arrays.fill(textureIds, 0);
        freeIds = null;
    }

    public void markDirty() {
        dirty = true;
    }

    // Clears the dirty flag; returns true only if nothing was marked since the last call.
    public boolean consumeDirty() {
        if (dirty) {
            dirty = false;
            return false;
        }
        return true;
    }
}
