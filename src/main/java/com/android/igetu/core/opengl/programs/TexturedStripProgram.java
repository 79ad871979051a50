/*
 * Compiles a program that draws a widened strip tinted by a uniform color whose opacity follows
 * the texture's alpha. Each vertex carries a centerline point and offset direction in vertex, plus
 * a texture coordinate and depth in tex_coord. tex_scale lets the caller stretch and slide the
 * pattern along the strip without rebuilding vertex data. compile must run before any getter is
 * used.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class TexturedStripProgram extends BaseProgram {
    @Override
    public void compile() {
        // vertex.xy is the centerline point and vertex.zw the offset direction, scaled by u_width
        // to reach either edge. tex_coord.z becomes depth. The v coordinate is
        // y*tex_scale.x+tex_scale.y, so scale 0.5 and offset 0.25 map y=2 to 1.25.
        String vsh = "precision highp float; \n" +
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
        // Only the texture's alpha is used, so the drawn color comes entirely from u_color.
        String fsh = "precision highp float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform  vec4 u_color;  \n" +
                "varying highp vec2 my_tex; \n" +
                "void main() \n" +
                "{ \n" +
                "   vec4 out_color = texture2D(sampler2d,my_tex) ;  \n" +
                "  gl_FragColor =  vec4(1,1,1,out_color.a) * u_color;\n" +
                "} \n";
        // Every lookup below reads programId through the base-class helpers, so it must be
        // assigned first.
        programId = ShaderCompiler.createProgram(vsh, fsh);
        vertex = getAttribLocation("vertex");
        texCoord = getAttribLocation("tex_coord");
        posMatrix = getUniformLocation("pos_matrix");
        width = getUniformLocation("u_width");
        // tex_scale.y is added to every v coordinate, so raising it from 0 to 0.1 between frames
        // slides the whole pattern 0.1 texture units along the strip.
        texScale = getUniformLocation("tex_scale");
        // u_color alpha multiplies the texel alpha, so a color alpha of 0.5 over a texel alpha of
        // 0.8 draws at 0.4.
        color = getUniformLocation("u_color");

    }

    private int posMatrix;
    private int width;
    private int vertex;
    private int texCoord;
    private int color;
    private int texScale;

    public int getPosMatrix() {
        return posMatrix;
    }

    public int getWidth() {
        return width;
    }

    public int getVertex() {
        return vertex;
    }

    public int getTexCoord() {
        return texCoord;
    }

    public int getColor() {
        return color;
    }

    public int getTexScale() {
        return texScale;
    }
}
