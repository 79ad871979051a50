/*
 * Builds a textured-quad program that rotates, moves and projects each vertex, then tints the
 * result with u_color using the texture's red and blue channels. compile() links the shaders and
 * caches every attribute and uniform location, and the getters hand those locations to callers
 * that bind data. compile() needs a current GL context, and the getters return 0 until it has run.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class ColorCoordProgram extends BaseProgram {
    /**
     * These cached locations belong to the programId from the last compile(). They go stale once
     * that program is deleted.
     */
    private int posMatrix;
    private int coord;
    private int vertex;
    private int posRota;
    private int color;

    @Override
    public void release() {
        // Only the GL program is deleted; the cached locations keep their values, so compile()
        // must run again before this object is reused.
        GLES20.glDeleteProgram(programId);
    }

    @Override
    public void compile() {
        // vertex.xy is rotated by pos_rota, moved by coord, then transformed by pos_matrix;
        // vertex.zw passes through as texture coordinates.
        String vShader = "" +
                "uniform highp mat4 pos_matrix;  \n" +
                "uniform highp vec2 coord;  \n" +
                "uniform highp mat2 pos_rota;\n" +
                "attribute highp vec4 vertex;  \n" +
                "varying  vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                "vec2 temp = pos_rota * vertex.xy;\n" +
                " gl_Position = pos_matrix * vec4(coord+temp,0,1);  \n" +
                "my_tex = vertex.zw; \n" +
                "}  \n";
        // The red channel brightens u_color, and red plus blue set coverage: r=0.5, b=0.25 with
        // alpha 0.8 gives alpha 0.6.
        String fShader = "" +
                "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform vec4 u_color;\n" +
                "varying  vec2 my_tex; \n" +
                "void main()   \n" +
                "{ \n" +
                "vec4 texture=texture2D(sampler2d,my_tex);\n" +
                "  gl_FragColor =  vec4(u_color.rgb + texture.rrr, (texture.r + texture.b) * u_color.a) ; \n" +
                "}  \n";
        programId = ShaderCompiler.createProgram(vShader, fShader);
        // These lookups follow createProgram because they query that linked program. A name the
        // linker drops comes back as -1.
        posMatrix = GLES20.glGetUniformLocation(programId, "pos_matrix");
        coord = GLES20.glGetUniformLocation(programId, "coord");
        vertex = GLES20.glGetAttribLocation(programId, "vertex");
        posRota = GLES20.glGetUniformLocation(programId, "pos_rota");
        color = getUniformLocation("u_color");
    }

    public int getPosMatrixLocation() {
        return posMatrix;
    }

    public int getCoordLocation() {
        return coord;
    }

    public int getVertexLocation() {
        return vertex;
    }

    public int getPosRotaLocation() {
        return posRota;
    }

    public int getColorLocation() {
        return color;
    }
}
