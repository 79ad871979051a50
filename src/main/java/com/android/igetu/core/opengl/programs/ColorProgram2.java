/*
 * Draws solid-colour geometry. Each 2D vertex is placed by pos_matrix, and every fragment is
 * painted with the single u_color uniform. The location fields are protected, and TearProgram sets
 * them from its own shaders so that the inherited getters keep working.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class ColorProgram2 extends BaseProgram {
    protected int posMatrix;
    protected int vertex;
    protected int color;

    @Override
    public void release() {
        GLES20.glDeleteProgram(programId);
    }

    @Override
    public int getProgramId() {
        return programId;
    }

    @Override
    public void compile() {
        String vShader = "" +
                "precision highp float; \n" +
                "uniform highp mat4 pos_matrix;  \n" +
                "attribute highp vec2 vertex;  \n" +
                "void main(void)  \n" +
                "{  \n" +
                "gl_Position = pos_matrix * vec4(vertex,0.0,1.0);  \n" +
                "}  \n";
        String fShader = "" +
                "precision mediump float; \n" +
                "uniform  vec4 u_color;  \n" +
                "void main() \n" +
                "{ \n" +
                "  gl_FragColor =   u_color;\n" +
                "} \n";
        // Locations are queried only after the program is linked. A name the shaders don't use, or
        // one the linker drops as inactive, comes back as -1, and GL ignores uniform uploads to
        // -1.
        programId = ShaderCompiler.createProgram(vShader, fShader);
        vertex = GLES20.glGetAttribLocation(programId, "vertex");
        posMatrix = GLES20.glGetUniformLocation(programId, "pos_matrix");
        color = GLES20.glGetUniformLocation(programId, "u_color");
    }

    public int getPosMatrixLocation() {
        return posMatrix;
    }

    public int getVertexLocation() {
        return vertex;
    }

    public int getColorLocation() {
        return color;
    }

}
