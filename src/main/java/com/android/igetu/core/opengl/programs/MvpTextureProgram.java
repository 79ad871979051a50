/*
 * Draws a textured mesh in 3D. a_Position is first multiplied by the model matrix, then offset by
 * u_position, then projected by the MVP matrix. The fragment is the texture colour scaled by
 * u_alpha. compile() fills the locations declared in BaseProgram2. enableAttribs() must be called
 * before drawing so that the position and texture-coordinate arrays feed the shader.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class MvpTextureProgram extends BaseProgram2 {
    private int texCoordAttrib;

    @Override
    public void compile() {
        String vShader = "" +
                "precision highp float; \n" +
                "uniform mat4 u_MVPMatrix;"+
                "uniform mat4 u_modMatrix;\n"+
                "uniform vec3 u_position;\n"+
                "attribute vec3 a_Position;"+
                "attribute vec2 a_TexCoore;\n"+
                "varying  vec2 my_tex;\n" +
                "void main() {\n" +
                "vec4 temp = u_modMatrix* vec4(a_Position,1.0);\n" +
                "  gl_Position = u_MVPMatrix * vec4(u_position+temp.xyz,1.0);"+
                    "my_tex=a_TexCoore;\n"+
                "}";
        String fShader = "" +
                "precision mediump float;" +
                "uniform sampler2D sampler2d;\n" +
                "uniform float u_alpha;\n"+
                "varying  vec2 my_tex;\n" +
                "void main() {" +
                "  gl_FragColor = texture2D(sampler2d, my_tex)*u_alpha;" +
                "}";
        programId = ShaderCompiler.createProgram(vShader, fShader);
        mvpLocation = getUniformLocation("u_MVPMatrix");
        modLocation = getUniformLocation("u_modMatrix");
        // The lookup string must match the shader's spelling "a_TexCoore" exactly, otherwise the
        // location is -1.
        texCoordAttrib = getAttribLocation("a_TexCoore");
        positionUniform = getUniformLocation("u_position");
        positionAttrib = getAttribLocation("a_Position");
        alphaLocation = getUniformLocation("u_alpha");
    }

    @Override
    public void enableAttribs() {
        // The base class's enabling runs first. Position and texture coordinates are then enabled
        // on top of it.
        super.enableAttribs();
        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
    }

    public int getTexCoordLocation() {
        return texCoordAttrib;
    }
}
