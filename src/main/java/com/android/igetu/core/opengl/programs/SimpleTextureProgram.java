/*
 * Compiles a minimal program that copies a 2D texture onto geometry given directly in clip space.
 * compile creates the program and looks up the one packed attribute that getVertex returns.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class SimpleTextureProgram extends BaseProgram {
    @Override
    public void compile() {
        // vertex.xy is used directly as clip-space position and vertex.zw as the texture
        // coordinate. For example, (-1,-1,0,0) is the bottom-left corner sampling texture origin.
        String vsh = "precision highp float; \n" +
                "attribute  vec4 vertex;  \n" +
                "varying  vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                " gl_Position = vec4(vertex.xy,0.0,1.0);  \n" +
                "my_tex = vertex.zw;\n" +
                "}  \n";
        String fsh = "precision mediump float;\n" +
                "uniform sampler2D sampler2d; \n" +
                "varying  vec2  my_tex; \n" +
                "void main()   \n" +
                "{ \n" +
                "gl_FragColor =   texture2D(sampler2d,my_tex); \n" +
                "}  \n";
        programId = ShaderCompiler.createProgram(vsh, fsh);
        // Only the attribute is looked up. sampler2d keeps its default of unit 0, so the texture
        // must be bound on that unit.
        vertex = getAttribLocation("vertex");

    }

    public int getVertex() {
        return vertex;
    }

    private int vertex;
}
