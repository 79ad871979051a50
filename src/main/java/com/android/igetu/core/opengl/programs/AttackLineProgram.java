/*
 * Builds a textured line program from a vertex shader in a resource file and an inline fragment
 * shader. The fragment shader multiplies texture alpha, u_color alpha and the v_alpha varying. It
 * adds smoothstep(0.85, 0.95, texture.a) to the color: a texel with alpha 0.9 adds 0.5 to each of
 * r, g and b, and alpha of 0.95 or more adds 1. compile looks up the locations the render code
 * needs, and u_texture keeps its initial value 0, so it reads texture unit 0.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;
import com.android.lannetec.core.opengl.shaderfile.ShaderFileManger;

public class AttackLineProgram extends BaseProgram {
    @Override
    public void compile() {
        String vsh = ShaderFileManger.readResourceText("attackline.glsl.vert");
        String fsh = "precision mediump float;\n" +
                "varying float v_alpha;\n" +
                "varying vec2 v_texCoord0;\n" +
                "uniform vec4 u_color;\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()   \n" +
                "{ \n" +
                "vec4 texture = texture2D(u_texture, v_texCoord0);\n" +
                "float a=texture.a*u_color.a*v_alpha;\n" +
                "float t=smoothstep(0.85,0.95,texture.a);\n" +
                "gl_FragColor =  vec4(u_color.rgb+t, a); \n" +
                "}  \n";
        programId = ShaderCompiler.createProgram(vsh, fsh);
        // These names must match declarations in the resource vertex shader or in the fragment
        // shader; a name that is not active gives -1.
        modelViewProject = getUniformLocation("u_modelViewProject");
        xz0 = getUniformLocation("u_xz0");
        xz1 = getUniformLocation("u_xz1");
        time = getUniformLocation("u_time");
        interps = getAttribLocation("v_interps");
        color = getUniformLocation("u_color");
    }

    private int modelViewProject;
    private int xz0;
    private int xz1;
    private int time;
    private int interps;
    private int color;

    public int getModelViewProject() {
        return modelViewProject;
    }

    public int getXz0() {
        return xz0;
    }

    public int getXz1() {
        return xz1;
    }

    public int getTime() {
        return time;
    }

    public int getColor() {
        return color;
    }

    public int getInterps() {
        return interps;
    }
}
