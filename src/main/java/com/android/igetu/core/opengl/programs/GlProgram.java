/*
 * Contract for shader wrappers: compile builds the GL program and release deletes it.
 */
package com.android.igetu.core.opengl.programs;

public interface GlProgram {
    void release();

    void compile();
}
