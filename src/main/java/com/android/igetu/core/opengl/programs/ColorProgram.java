/*
 * Draws flat-colored geometry: each a_Position is transformed by u_modMatrix, translated by
 * u_position and then projected by u_MVPMatrix. The fragment color is the a_Color uniform times
 * u_alpha. compile stores the locations in fields inherited from BaseProgram2, apart from color,
 * which is kept here. enableAttribs then enables the position attribute array.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class ColorProgram extends BaseProgram2 {


    @Override
    public void enableAttribs() {
        // Runs the parent's enabling first, then adds this program's position array; compile must
        // already have set positionAttrib.
        super.enableAttribs();
        GLES20.glEnableVertexAttribArray(positionAttrib);
    }

    @Override
    public void compile() {

        String vertexShader =
                "precision highp float; \n" +
                        "uniform mat4 u_MVPMatrix;" +
                        "uniform mat4 u_modMatrix;\n" +
                        "uniform vec3 u_position;\n" +
                        "attribute vec3 a_Position;" +
                        "void main() {\n" +
                        "vec4 temp = u_modMatrix* vec4(a_Position,1.0);\n" +
                        "  gl_Position = u_MVPMatrix * vec4(u_position+temp.xyz,1.0);" +
                        "}";
        String fragmentShader =

                "precision mediump float;" +
                        "uniform vec4 a_Color;" +
                        "uniform float u_alpha;\n" +
                        "void main() {" +
                        "  gl_FragColor = a_Color*u_alpha;" +
                        "}";
        // Lookups depend on this id, so they follow it; a name not active in the program gives -1.
        programId = ShaderCompiler.createProgram(vertexShader, fragmentShader);
        mvpLocation = getUniformLocation("u_MVPMatrix");
        modLocation = getUniformLocation("u_modMatrix");
        color = getUniformLocation("a_Color");
        positionUniform = getUniformLocation("u_position");
        positionAttrib = getAttribLocation("a_Position");
        alphaLocation = getUniformLocation("u_alpha");

    }

    private int color;

    public int getColor() {
        return color;
    }
}
