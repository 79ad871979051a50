/*
 * Compiles a pass-through program that draws a texture bound to the external-image target onto
 * geometry given straight in clip space, with no matrix or color uniforms. compile builds the
 * program and looks up only the packed vertex attribute, which getVertex returns for binding.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class ExternalTextureProgram extends BaseProgram {
    @Override
    public void compile() {
        // A quad with vertex.xy spanning -1 to 1 fills the whole viewport, and vertex.zw is handed
        // on unchanged as the texture coordinate.
        String vsh = "precision highp float; \n" +
                "attribute  vec4 vertex;  \n" +
                "varying  vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                " gl_Position = vec4(vertex.xy,0.0,1.0);  \n" +
                "my_tex = vertex.zw;\n" +
                "}  \n";
        // samplerExternalOES needs the GL_OES_EGL_image_external extension. The bound texture must
        // use the GL_TEXTURE_EXTERNAL_OES target rather than GL_TEXTURE_2D.
        String fsh = "#extension GL_OES_EGL_image_external : require \n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES sampler2d; \n" +
                "varying  vec2  my_tex; \n" +
                "void main()   \n" +
                "{ \n" +
                "gl_FragColor =   texture2D(sampler2d,my_tex); \n" +
                "}  \n";
        programId = ShaderCompiler.createProgram(vsh, fsh);
        // sampler2d is never looked up, so it keeps a sampler uniform's default of unit 0, and the
        // texture must be bound there.
        vertex = getAttribLocation("vertex");

    }

    public int getVertex() {
        return vertex;
    }

    private int vertex;
}
