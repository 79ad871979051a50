/*
 * Draws a textured strip whose width is set at draw time. Each vertex carries a centre-line point
 * in xy and an offset direction in zw. The vertex shader pushes the point along that direction by
 * u_width, uses tex_coord.z as the depth, and scales and shifts the texture v coordinate with
 * tex_scale. The fragment shader multiplies the texture colour by u_alpha.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class WidthTextureProgram extends BaseProgram {
    private int posMatrix;
    private int width;
    private int vertex;
    private int texCoord;
    private int alpha;
    private int texScale;
    @Override
    public void compile() {
        // Width example: vertex (10,20,0,1) with u_width 4 lands at (10,24) before pos_matrix.
        // tex_scale.x scales v and tex_scale.y shifts it, so tex_scale (2, 0.5) maps v 0.25 to
        // 1.0.
        String vShader = "" +
                "precision highp float; \n" +
                "uniform highp mat4 pos_matrix;  \n" +
                "uniform highp vec2 tex_scale;  \n" +
                "uniform float u_width;\n" +
                "attribute highp vec4 vertex;  \n" +
                "attribute highp vec3 tex_coord;  \n" +
                "varying highp vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                "vec2 dir = vertex.zw; \n" +
                "gl_Position = pos_matrix*vec4(vertex.xy+(u_width * dir), tex_coord.z , 1.0); \n" +
                "my_tex =  vec2(tex_coord.x,tex_coord.y*tex_scale.x+tex_scale.y); \n" +
                "}  \n";
        // u_alpha multiplies every channel, rgb included, so the output fades toward transparent
        // black.
        String fShader = "" +
                "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform  float u_alpha;  \n" +
                "varying highp vec2 my_tex; \n" +
                "void main() \n" +
                "{ \n"+
                    "   vec4 out_color = texture2D(sampler2d,my_tex) ;  \n" +
                        "  gl_FragColor =  out_color * u_alpha;\n" +
                "} \n";
        programId = ShaderCompiler.createProgram(vShader, fShader);
        vertex = getAttribLocation("vertex");
        texCoord = getAttribLocation("tex_coord");
        posMatrix = getUniformLocation("pos_matrix");
        width = getUniformLocation("u_width");
        texScale = getUniformLocation("tex_scale");
        alpha = getUniformLocation("u_alpha");
    }

    public int getPosMatrixLocation() {
        return posMatrix;
    }

    public int getWidthLocation() {
        return width;
    }

    public int getVertexLocation() {
        return vertex;
    }

    public int getTexCoordLocation() {
        return texCoord;
    }

    public int getAlphaLocation() {
        return alpha;
    }

    public int getTexScaleLocation() {
        return texScale;
    }
}
