/*
 * Compiles a program for strips whose points fade out over time. Each vertex carries a timestamp
 * in tex_coord.y. Comparing that stamp with the current time in u_curtime picks the texture row
 * and also sets the opacity. The located uniforms and attributes are kept in private fields with
 * no getters in this class, and they hold real locations only after compile.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class TimedFadeProgram extends BaseProgram {
    @Override
    public void compile() {
        // timePassed is 1 minus the clamped fraction (u_curtime.x - tex_coord.y)/u_curtime.y. For
        // example, now 5, stamp 3 and span 4 give 0.5. The value feeds both the texture v
        // coordinate and the alpha.
        String vsh = "precision highp float; \n" +
                "uniform  mat4 pos_matrix;  \n" +
                "uniform vec2 u_curtime;\n" +
                "uniform float u_width;\n" +
                "attribute  vec4 vertex;  \n" +
                "attribute  vec2 tex_coord;  \n" +
                "varying  vec2 my_tex; \n" +
                "varying float v_alpha;\n" +
                "void main(void)  \n" +
                "{  \n" +
                "vec2 dir = vertex.zw; \n" +
                "float  timePassed = 1.- clamp((u_curtime.x - tex_coord.y)/u_curtime.y,0.,1.);" +
                "gl_Position = pos_matrix*vec4(vertex.xy+(u_width * dir), 0. , 1.0); \n" +
                "my_tex =  vec2(tex_coord.x,timePassed); \n" +
                "v_alpha=timePassed;" +
                "}  \n";
        // The whole sample, alpha included, is scaled by v_alpha, so a vertex whose timePassed has
        // reached 0 draws transparent black.
        String fsh = "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "varying float v_alpha;\n" +
                "varying  vec2 my_tex; \n" +
                "void main() \n" +
                "{ \n" +
                "   vec4 out_color = texture2D(sampler2d,my_tex) ;  \n" +
                "  gl_FragColor =  out_color * v_alpha;\n" +
                "} \n";
        programId = ShaderCompiler.createProgram(vsh, fsh);
        posMatrix = getUniformLocation("pos_matrix");
        // u_curtime.x is the current time and u_curtime.y the fade span. A stamp older than the
        // span clamps to fully faded, and a stamp later than the current time clamps to fully
        // visible.
        curTime = getUniformLocation("u_curtime");
        width = getUniformLocation("u_width");
        vertex = getAttribLocation("vertex");
        texCoord = getAttribLocation("tex_coord");
    }

    private int posMatrix;
    private int curTime;
    private int width;
    private int vertex;
    private int texCoord;
}
