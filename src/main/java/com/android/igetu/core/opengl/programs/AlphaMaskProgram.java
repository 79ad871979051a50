/*
 * Compiles a textured-quad program that fades light-background pixels out, and caches its
 * locations. The vertex shader places each vertex at coord+vertex and applies pos_matrix; the
 * fragment shader passes tex_coord through. av is the luma-weighted distance of the texel from the
 * background color (0.9569, 0.9569, 0.9294). Below 0.3 the whole color, alpha included, is scaled
 * by av/0.3, so av=0.15 halves it, and the result is then multiplied by u_aphla. compile must run
 * with a current GL context before the getters return real locations.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class AlphaMaskProgram extends BaseProgram {
    @Override
    public void release() {
        // Deletes the program that compile created; programId is inherited from BaseProgram.
        GLES20.glDeleteProgram(programId);
    }

    @Override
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

        // Pixels whose weighted color is close to the light background fade to transparent.
        String fsh = "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform float u_aphla;\n" +
                "varying  vec2 my_tex; \n" +
                "void main()   \n" +
                "{ \n" +
                "vec4 color=texture2D(sampler2d,my_tex);\n"
                + "float av=abs(0.9569-color.r)*0.299+abs(0.9569-color.g)*0.587+abs(0.9294-color.b)*0.114;"
                + "if(av<0.3){"
                + "color=mix(vec4(0.,0.,0.,0.),color,av/0.3);"
                + "}" +
                "  gl_FragColor =  color *u_aphla; \n" +
                "}  \n";
        // The location lookups below all query this program id. sampler2d is never set, so it
        // keeps its initial value 0 and samples texture unit 0.
        programId = ShaderCompiler.createProgram(vsh, fsh);
        posMatrix = GLES20.glGetUniformLocation(programId, "pos_matrix");
        coord = GLES20.glGetUniformLocation(programId, "coord");
        vertex = GLES20.glGetAttribLocation(programId, "vertex");
        texCoord = GLES20.glGetAttribLocation(programId, "tex_coord");
        alpha = GLES20.glGetUniformLocation(programId, "u_aphla");
    }

    /**
     * These hold locations from compile; GL returns -1 for a name that is not active in the linked
     * program.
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
