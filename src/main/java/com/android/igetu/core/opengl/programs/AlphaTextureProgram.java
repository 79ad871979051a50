/*
 * Compiles a textured-quad program whose output is the texel scaled by a single alpha uniform, and
 * caches its locations. The vertex shader offsets each vertex by the coord uniform before applying
 * pos_matrix. The fragment shader multiplies all four channels by u_aphla, so 0.5 halves both
 * color and alpha. This class implements GlProgram directly and keeps its own programId. compile
 * must run with a current GL context before the getters return real locations.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class AlphaTextureProgram implements GlProgram {
    @Override
    public void release() {
        GLES20.glDeleteProgram(programId);
    }

    /**
     * Zero until compile succeeds; release passes it to glDeleteProgram.
     */
    private int programId;

    public int getProgramId() {
        return programId;
    }

    public int getPosMatrix() {
        return posMatrix;
    }

    private int posMatrix;

    @Override
    public void compile() {
        String vsh = "uniform highp mat4 pos_matrix;  \n" +
                "uniform highp vec2 coord;  \n" +
                "attribute highp vec2 vertex;  \n" +
                "attribute  vec2 tex_coord;  \n" +
                "varying  vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                " gl_Position = pos_matrix * vec4(coord+vertex,0.0,1.0);  \n" +
                "my_tex = tex_coord; \n" +
                "}  \n";

        String fsh = "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform float u_aphla;\n" +
                "varying  vec2 my_tex; \n" +
                "void main()   \n" +
                "{ \n" +
                "  gl_FragColor =  texture2D(sampler2d,my_tex) *u_aphla; \n" +
                "}  \n";
        // Every lookup below queries this id. sampler2d is never looked up, so it stays at its
        // initial value 0, which means texture unit 0.
        programId = ShaderCompiler.createProgram(vsh, fsh);
        posMatrix = GLES20.glGetUniformLocation(programId, "pos_matrix");
        coord = GLES20.glGetUniformLocation(programId, "coord");
        vertex = GLES20.glGetAttribLocation(programId, "vertex");
        texCoord = GLES20.glGetAttribLocation(programId, "tex_coord");
        alpha = GLES20.glGetUniformLocation(programId, "u_aphla");
    }

    /**
     * Fields stay 0 before compile; after it, a name not active in the program yields -1.
     */
    private int coord;
    private int vertex;
    private int texCoord;
    private int alpha;

    public int getCoord() {
        return coord;
    }

    public int getVertex() {
        return vertex;
    }

    public int getTexCoord() {
        return texCoord;
    }

    public int getAlpha() {
        return alpha;
    }
}
