/*
 * Shows a camera preview as a map layer through an external OES texture fed by a SurfaceTexture.
 * onFrameAvailable sets flags from the producer side. prepare, on the GL thread, creates the
 * texture once, then latches any new frame and draws a full-screen quad with shader program 20.
 * The drawing happens in prepare because draw and update do nothing. release stops and frees the
 * SurfaceTexture and camera and marks the layer destroyed.
 */
package com.android.igetu.core.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.android.igetu.core.layer.BaseLayer;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.programs.ExternalTextureProgram;
import com.android.igetu.map.Layer;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CameraTexture extends BaseLayer implements SurfaceTexture.OnFrameAvailableListener {
    private Camera           camera;
    private SurfaceTexture   surfaceTexture;
    /**
     * frameReady is cleared after each updateTexImage, so a frame is latched once. newFrame stays
     * true after the first frame, so the last image is redrawn on every prepare until release.
     * Both are volatile because the frame callback sets them from outside the render loop.
     */
    private volatile boolean frameReady        = false;
    private volatile boolean newFrame          = false;
    /**
     * -1 means no GL texture yet. prepare creates one on first use.
     */
    private int              textureId         = -1;
    /**
     * Four corners, each read as one 4-float attribute: clip x,y followed by texture u,v. The
     * texture coordinates are a quarter turn from the positions: the top-left corner samples (0,1)
     * and the top-right (0,0).
     */
    private FloatBuffer      vertexBuffer      = GlUtil.toFloatBuffer(new float[]{-1, 1, 0, 1, 1, 1, 0, 0,
                                                       -1, -1, 1, 1, 1, -1, 1, 0});

    public CameraTexture( MapRenderer map ) {
        super(map);
    }

    private void drawFrame( MapRenderer map ) {
        if (frameReady) {
            frameReady = false;
            surfaceTexture.updateTexImage();
        }

        // Program slot 20 must hold an ExternalTextureProgram, or this cast fails.
        ExternalTextureProgram prog = (ExternalTextureProgram) map.shapeRenderer.getProgram(20);
        map.useProgram(prog.getProgramId());

        GLES20.glEnableVertexAttribArray(prog.getVertex());
        GLES20.glVertexAttribPointer(prog.getVertex(), 4, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GlUtil.drawQuad(textureId);
    }

    /**
     * The texture uses the GL_TEXTURE_EXTERNAL_OES target with edge clamping and linear filtering.
     * It is made from prepare so that it runs where the other GL calls run.
     */
    private void createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        textureId = textures[0];

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    }

    /**
     * Clears newFrame first so no further draw is attempted. Then it frees the SurfaceTexture
     * before stopping and releasing the camera.
     */
    private void release2() {
        newFrame = false;

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void release() {
        release2();

        destroyed = true;
    }

    @Override
    public void prepare( MapRenderer map, Layer active ) {
        if (textureId == -1) {
            createTexture();
        }

        if (newFrame) {
            drawFrame(map);
        }
    }

    @Override
    public void draw( MapRenderer map, Layer active ) {

    }

    @Override
    public void update() {
    }

    @Override
    public void onFrameAvailable( SurfaceTexture st ) {
        newFrame = true;
        frameReady = true;
    }
}
