/*
 * Shared base for the shader wrappers: subclasses set programId in compile. The two lookup helpers
 * query that id, release deletes it, and enableAttribs does nothing unless a subclass overrides
 * it.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

public abstract class BaseProgram implements GlProgram {
    protected int programId;

    protected int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(programId, name);
    }

    @Override
    public void release() {
        GLES20.glDeleteProgram(programId);
    }

    public int getProgramId() {
        return programId;
    }

    protected int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(programId, name);
    }

    public void enableAttribs() {
    }
}
