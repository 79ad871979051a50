/*
 * Draws a torn-edge effect in a flat colour. It reuses ColorProgram2's posMatrix, vertex and color
 * fields but supplies its own shaders. The vertex shader derives two texture coordinates from each
 * vertex's own position. The fragment shader samples the same texture at both and turns the
 * difference into an alpha mask, so the texture shapes only the opacity of u_color.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class TearProgram extends ColorProgram2 {
    private int modeMatrix;
    private int coord;
    private int origin;
    private int offset;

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
        // Texture coordinate derivation: with vertex (150,100), u_origin (100,100), an identity
        // mode_matrix, u_coord (200,200) and u_offset.xy zero, the result is my_tex = (0.25, 0).
        // my_tex2 is that value plus u_offset.zw.
        String vShader = "" +
                "precision highp float; \n" +
                "uniform highp mat4 pos_matrix;  \n" +
                "uniform highp mat2 mode_matrix;\n"+
                "uniform  highp vec2 u_coord; \n" +
                "uniform highp vec2 u_origin;\n"+
                "uniform vec4 u_offset;\n"+
                "attribute highp vec2 vertex;  \n" +
                "varying  vec2 my_tex;\n" +
                "varying vec2 my_tex2;\n" +
                "void main(void)  \n" +
                "{  \n" +
                "gl_Position = pos_matrix * vec4(vertex,0.0,1.0);  \n" +
                "vec2 vPosition=mode_matrix*(vertex-u_origin);\n"+
                "my_tex=vPosition/u_coord+u_offset.xy;\n"+
                "my_tex2=my_tex+u_offset.zw;\n"+
                "}  \n";
        // Alpha example: color0.b 0.6 and color1.b 0.5 give noise 0.1. With color0.g 0.2, tearEdge
        // is 0.275. With color1.r 0, dist is 0.1, and ×10 clamps to 1. Alpha is therefore
        // u_color.a × 0.275. Two identical samples with zero red give dist 0 and a transparent
        // fragment.
        String fShader = "" +
                "precision mediump float; \n" +
                "uniform sampler2D sampler2d;\n" +
                "uniform  vec4 u_color;  \n" +
                "varying  vec2 my_tex;\n" +
                "varying vec2 my_tex2;\n" +
                "void main() \n" +
                "{ \n"+
                "vec4 color0 = texture2D(sampler2d,my_tex);\n" +
                "vec4 color1 = texture2D(sampler2d,my_tex2);\n" +
                "float noise = color0.b - color1.b;\n" +
                "float tearEdge = color0.g+noise*0.75;\n" +
                "float dist = abs(noise)+color1.r;\n" +
                "gl_FragColor.rgb = u_color.rgb;\n"+
                "gl_FragColor.a = u_color.a*clamp(dist*10., 0.0, 1.0) * clamp(tearEdge*1.,0.,1.);\n"+
                "} \n";
        programId = ShaderCompiler.createProgram(vShader, fShader);
        vertex=GLES20.glGetAttribLocation(programId, "vertex");
        posMatrix = GLES20.glGetUniformLocation(programId, "pos_matrix");
        modeMatrix=GLES20.glGetUniformLocation(programId,"mode_matrix");
        coord=GLES20.glGetUniformLocation(programId,"u_coord");
        // Writing into the inherited color field lets getColorLocation() serve both this program
        // and ColorProgram2.
        color=GLES20.glGetUniformLocation(programId,"u_color");
        origin=GLES20.glGetUniformLocation(programId,"u_origin");
        offset=getUniformLocation("u_offset");
    }

    @Override
    public int getPosMatrixLocation()
    {
        return posMatrix;
    }
    public int getModeMatrixLocation(){
        return  modeMatrix;
    }
    public int getCoordLocation(){
        return coord;
    }

    @Override
    public int getVertexLocation(){
        return vertex;
    }

    @Override
    public int getColorLocation(){
        return color;
    }
    public int getOriginLocation(){
        return origin;
    }

    public int getOffsetLocation(){
        return offset;
    }


}
