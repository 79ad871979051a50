/*
 * Runs an animated noise pass. vertex.xy goes straight to clip space with no projection, so the
 * quad is given in normalized device coordinates. vertex.zw is turned into a texture coordinate by
 * the 2×2 pos_matrix plus offset_scale.xy. The fragment shader is loaded from a resource file, and
 * it alone decides how iGlobalTime and the texture coordinate are used.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;
import com.android.lannetec.core.opengl.shaderfile.ShaderFileManger;

public class NoiseAnimProgram extends BaseProgram {
    private int posMatrix;
    private int timeUniform;
    private int offsetScale;
    private int vertex;

    @Override
    public void compile() {

        // offset_scale.z is declared but not read by this vertex shader.
        String vShader = "" +
                "precision highp float; \n" +
                "uniform  mat2 pos_matrix;  \n" +
                "uniform highp vec3 offset_scale; \n" +
                "attribute  vec4 vertex;  \n" +
                "varying  vec2 my_tex;\n" +
                "void main(void)  \n" +
                "{  \n" +
                "gl_Position = vec4(vertex.xy,0,1.0);\n"+
                    "my_tex=pos_matrix*vertex.zw+offset_scale.xy;\n"+
                "}  \n";
        // The uniform names looked up below, iGlobalTime in particular, must be declared in this
        // resource text, otherwise their locations are -1.
        String fShader = ShaderFileManger.readResourceText("noiseanim.frag.glsl");
        programId = ShaderCompiler.createProgram(vShader, fShader);
        posMatrix = getUniformLocation("pos_matrix");
        timeUniform = getUniformLocation("iGlobalTime");
        offsetScale = getUniformLocation("offset_scale");
        vertex=getAttribLocation("vertex");
    }
    public int getPosMatrixLocation() {
        return posMatrix;
    }
    public int getTimeLocation(){
        return  timeUniform;
    }

    public int getOffsetScaleLocation() {
        return offsetScale;
    }
    public int getVertexLocation(){
        return vertex;
    }


}
