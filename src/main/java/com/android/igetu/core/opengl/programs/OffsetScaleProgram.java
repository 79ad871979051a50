/*
 * Compiles a program that draws geometry through pos_matrix and samples a window of a texture,
 * deriving the texture coordinate from the vertex position instead of from a coordinate attribute.
 * offset_scale places and zooms that window, and u_size normalizes positions into texture units.
 * The class keeps its own programId and calls GLES20 directly rather than using BaseProgram.
 * compile must run before any getter returns a real location.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class OffsetScaleProgram implements GlProgram {
    @Override
    public void release() {
        GLES20.glDeleteProgram(programId);
    }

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
        // The texture coordinate is vertex times offset_scale.z divided by u_size, plus
        // offset_scale.xy. For example, x=256, scale 1, size 512 and offset 0.25 give 0.75.
        // offset_scale.w is not read.
        String vsh = "precision mediump float; \n" +
                "uniform  mat4 pos_matrix;  \n" +
                "uniform highp vec4 offset_scale; \n" +
                "uniform float u_size;\n" +
                "attribute  vec2 vertex;  \n" +
                "varying  vec2 my_tex;\n" +
                "void main(void)  \n" +
                "{  \n" +
                "gl_Position = pos_matrix * vec4(vertex,0,1.0);\n" +
                "my_tex.x = (vertex.x*offset_scale.z)/u_size + offset_scale.x;\n" +
                "my_tex.y = (vertex.y* offset_scale.z)/u_size + offset_scale.y;\n" +
                "}  \n";

        // u_size is declared in both stages, so one uniform location serves both. The fragment
        // stage outputs the sample unchanged.
        String fsh = "//#extension GL_OES_standard_derivatives : enable \n" +
                "precision mediump float; \n" +
                "uniform sampler2D sampler2d;\n" +
                "uniform float u_size;\n" +
                "varying  vec2 my_tex;\n" +
                "void main() \n" +
                "{ \n" +
                "vec4 out_color = texture2D(sampler2d,my_tex);\n" +
                "gl_FragColor = out_color;// vec4(1,1,1,out_color.a)* u_color;\n" +
                "} \n";
        // All four lookups below read programId, so createProgram has to come first.
        programId = ShaderCompiler.createProgram(vsh, fsh);
        posMatrix = GLES20.glGetUniformLocation(programId, "pos_matrix");
        vertex = GLES20.glGetAttribLocation(programId, "vertex");
        offsetScale = GLES20.glGetUniformLocation(programId, "offset_scale");
        // Like any uniform, u_size starts at 0, and the vertex stage divides by it, so it needs a
        // nonzero value before drawing.
        uSize = GLES20.glGetUniformLocation(programId, "u_size");
    }

    private int offsetScale;
    private int vertex;
    private int uSize;

    /**
     * offset_scale is uploaded as a vec4 with xy the texture offset and z the scale. Doubling z
     * with the same u_size makes the same geometry span twice the texture range.
     */
    public int getOffsetScale() {
        return offsetScale;
    }

    public int getVertex() {
        return vertex;
    }

    public int getSize() {
        return uSize;
    }
}
