/*
 * Compiles a line program that pushes each vertex out along a per-vertex direction and fades the
 * line toward its edges. The fade comes either from the direction's own value or from a distance
 * stored in texture alpha. The location getters return meaningful values only after compile has
 * run, since every field starts at 0 until then.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class FadeLineProgram extends BaseProgram {
    @Override
    public void enableAttribs() {
        // Position and direction are packed into the single vec4 vertex attribute, so this one
        // array is all a draw needs.
        GLES20.glEnableVertexAttribArray(vertex);
    }

    /**
     * In the fragment stage, any len of 1 or more makes the numerator (1-len) zero or negative, so
     * when max(u_fade,fuzz) is above 0, smoothstep returns 0 and that fragment is fully
     * transparent.
     */
    @Override
    public void compile() {
        // The vertex is pushed out by u_width along dir, and u_height sets its depth. my_tex is
        // abs(mod(dir,4))-1, so a component of 1 gives 0, and 3 or -1 gives 2, because mod returns
        // a value in [0,4).
        String vsh = "precision highp float; \n" +
                "uniform  mat4 pos_matrix;  \n" +
                "uniform highp float u_width;  \n" +
                "uniform float u_height;\n" +
                "attribute highp vec4 vertex;  \n" +
                "varying highp vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                "vec2 dir = vertex.zw; \n" +
                "gl_Position = pos_matrix*vec4(vertex.xy+(u_width * dir), u_height , 1.0); \n" +
                "my_tex = abs(mod(dir,4.0))-1.0; \n" +
                "}  \n";
        // fwidth needs GL_OES_standard_derivatives. Mode 2.0 reads distance from texture alpha;
        // any other mode uses |my_tex.s|. Fuzz above 2 draws half color. Otherwise, with u_fade
        // 0.5, len 0.75 gives smoothstep(0,1,0.5) = 0.5.
        String fsh = "#extension GL_OES_standard_derivatives : enable \n" +
                "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform  vec4 u_color;  \n" +
                "uniform float u_mode; \n" +
                "uniform float u_fade; \n" +
                "varying highp vec2 my_tex; \n" +
                "void main() \n" +
                "{ \n" +
                "  float len; float fuzz;if (u_mode == 2.0) { \n" +
                "len = texture2D(sampler2d, my_tex).a; \n" +
                "vec2 st_width = fwidth(my_tex); \n" +
                "fuzz = max(st_width.s, st_width.t); \n" +
                "}else { \n" +
                " len = abs(my_tex.s); \n" +
                " fuzz = fwidth(my_tex.s); \n" +
                "}\n" +
                "if (fuzz > 2.0){\n" +
                " gl_FragColor = u_color * 0.5; \n" +
                " }else{ \n" +
                " gl_FragColor = u_color * smoothstep(0.0,1.0,(1.0-len)/max(u_fade,fuzz));\n" +
                "}\n" +
                "} \n";

        // The lookups below read programId, so they must follow createProgram, and a name the
        // linker drops from the shaders yields -1.
        programId = ShaderCompiler.createProgram(vsh, fsh);
        vertex = getAttribLocation("vertex");
        posMatrix = getUniformLocation("pos_matrix");
        width = getUniformLocation("u_width");
        mode = getUniformLocation("u_mode");
        fade = getUniformLocation("u_fade");
        height = getUniformLocation("u_height");
        color = getUniformLocation("u_color");
    }

    private int vertex;
    private int posMatrix;
    private int width;
    private int mode;
    private int fade;
    private int height;
    private int color;

    /**
     * u_height becomes the z of every vertex, so everything drawn in one call lies in a single
     * plane.
     */
    public int getHeight() {
        return height;
    }

    /**
     * A fade below the fragment's fuzz is raised to fuzz by the max, so edges never get sharper
     * than the derivative width allows.
     */
    public int getFade() {
        return fade;
    }

    /**
     * The shader compares this float uniform with == 2.0, so only exactly 2 selects the
     * texture-alpha distance path.
     */
    public int getMode() {
        return mode;
    }

    /**
     * u_width multiplies the direction, so dir (1,0) with width 3 moves the vertex 3 units along
     * x.
     */
    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public int getVertex() {
        return vertex;
    }

    public int getPosMatrix() {
        return posMatrix;
    }
}
