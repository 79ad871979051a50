/*
 * Builds a GLES 2.0 program that draws a textured quad rotated by a 2×2 matrix, shifted by an
 * offset and projected by a 4×4 matrix. It scales the texture colour by a factor and hides every
 * fragment whose horizontal texture coordinate lies past a cutoff. compile() must run with a
 * current GL context before the location getters return usable values. release() deletes the
 * program object.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class AlphaStepProgram extends BaseProgram implements GlProgram {
    private int posMatrix;
    private int coord;
    private int vertex;
    private int posRota;
    private int alpha;

    @Override
    public void release() {
        GLES20.glDeleteProgram(programId);
    }

    @Override
    public void compile() {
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
        String fShader = "" +
                "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform vec2 u_alpha;\n" +
                "varying  vec2 my_tex; \n" +
                "void main()   \n" +
                "{ \n"+
                "  gl_FragColor =  texture2D(sampler2d,my_tex)*u_alpha.x*step(my_tex.x,u_alpha.y) ; \n" +
                "}  \n";
        // Each vertex packs its position in xy and its texture coordinate in zw. The position is
        // rotated by pos_rota, then moved by coord, then multiplied by pos_matrix.
        programId= ShaderCompiler.createProgram(vShader,fShader);
        posMatrix = GLES20.glGetUniformLocation(programId, "pos_matrix");
        coord = GLES20.glGetUniformLocation(programId, "coord");
        vertex = GLES20.glGetAttribLocation(programId, "vertex");
        posRota = GLES20.glGetUniformLocation(programId, "pos_rota");
        // u_alpha.x scales every channel. u_alpha.y is the cutoff that step() compares with
        // my_tex.x. With u_alpha = (0.5, 0.3), a fragment at texture x 0.2 gets half the texture
        // colour, and one at x 0.6 gets step() = 0 and comes out fully transparent.
        alpha=this.getUniformLocation("u_alpha");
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

    public int getAlphaLocation() { return alpha; }
}
