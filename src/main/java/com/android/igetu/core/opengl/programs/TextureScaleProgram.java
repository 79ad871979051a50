/*
 * Draws textured sprites whose shape comes only from the texture's alpha, tinted by u_color. Each
 * vertex is transformed by o_matrix, shifted by a per-vertex coord and projected by pos_matrix.
 * The vertical texture coordinate is stretched by tex_scale. The class implements GlProgram
 * directly and keeps its own program handle. compile() must run with a current GL context before
 * any location or handle getter is meaningful.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class TextureScaleProgram implements GlProgram {
    /**
     * The handle is 0 until compile() assigns it. Calling release() before that deletes handle 0,
     * which GL silently ignores.
     */
    private int program;
    private int posMatrix;
    private int oMatrix;
    private int vertex;
    private int coord;
    private int texCoord;
    private int color;
    private int texScale;

    @Override
    public void release() {
        GLES20.glDeleteProgram(program);
    }

    public int getProgram() {
        return program;
    }

    public int getPosMatrixLocation() {
        return posMatrix;
    }

    @Override
    public void compile() {
        // coord is extended with w = 0, so it is added as a plain translation after o_matrix. For
        // example, o_matrix scaling by 2 with vertex (1,1) and coord (10,5) gives (12,7,0,1)
        // before pos_matrix. Only the texture's v is multiplied by tex_scale. With tex_scale 3, v
        // runs to 3, and whether that tiles depends on the texture's wrap mode.
        String vShader = "" +
                "precision highp float; \n" +
                "uniform highp mat4 pos_matrix;  \n" +
                "uniform highp mat4 o_matrix;  \n" +
                "uniform highp float tex_scale;  \n" +
                "attribute highp vec2 coord;  \n" +
                "attribute highp vec2 vertex;  \n" +
                "attribute highp vec2 tex_coord;  \n" +
                "varying highp vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                "gl_Position = pos_matrix * (vec4(coord,0,0) + o_matrix * vec4(vertex,0,1));  \n" +
                "my_tex = tex_coord * vec2(1,tex_scale); \n" +
                "}  \n";
        // The texture's rgb is discarded. With a texture alpha of 0.5 and u_color (1,0,0,0.8), the
        // output is (1,0,0,0.4).
        String fShader = "" +
                "precision highp float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform  vec4 u_color;  \n" +
                "varying highp vec2 my_tex; \n" +
                "void main() \n" +
                "{ \n" +
                "   vec4 out_color = texture2D(sampler2d,my_tex) ;  \n" +
                "  gl_FragColor =  vec4(1,1,1,out_color.a) * u_color;\n" +
                "} \n";
        program = ShaderCompiler.createProgram(vShader, fShader);
        vertex = GLES20.glGetAttribLocation(program, "vertex");
        coord = GLES20.glGetAttribLocation(program, "coord");
        texCoord = GLES20.glGetAttribLocation(program, "tex_coord");
        posMatrix = GLES20.glGetUniformLocation(program, "pos_matrix");
        oMatrix = GLES20.glGetUniformLocation(program, "o_matrix");
        texScale = GLES20.glGetUniformLocation(program, "tex_scale");
        color = GLES20.glGetUniformLocation(program, "u_color");
    }

    public int getOMatrixLocation() {
        return oMatrix;
    }

    public int getVertexLocation() {
        return vertex;
    }

    public int getCoordLocation() {
        return coord;
    }

    public int getTexCoordLocation() {
        return texCoord;
    }

    public int getColorLocation() {
        return color;
    }

    public int getTexScaleLocation() {
        return texScale;
    }
}
