/*
 * Draws a soft ring on a quad scaled about a point. The vertex shader places each vertex at
 * coord+vertex.xy*u_scale, and vertex.zw carries the texture coordinate. r is the distance from
 * the quad's texture center (0.5, 0.5). Alpha is shaped by u_distance, with a 0.02-wide edge at
 * u_distance and a 0.35-wide ramp inward from it. Past r=0.49 it is further multiplied down toward
 * 0.5, which keeps the ring inside the quad's inscribed circle. The final color is u_color times
 * that factor, so its alpha is scaled too.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class CircleProgram extends BaseProgram {
    @Override
    public void compile() {
        String vsh = "precision highp float; \n" +
                "uniform highp mat4 pos_matrix;  \n" +
                "uniform  vec2 coord;  \n" +
                "uniform float u_scale;\n" +
                "attribute  vec4 vertex;  \n" +
                "varying  vec2 my_tex; \n" +
                "void main(void)  \n" +
                "{  \n" +
                " gl_Position = pos_matrix * vec4(coord+vertex.xy*u_scale,0.0,1.0);  \n" +
                "my_tex = vertex.zw;\n" +
                "}  \n";
        String fsh = "precision mediump float;\n" +
                "uniform vec4 u_color; \n" +
                "uniform float u_distance;\n" +
                "varying  vec2  my_tex; \n" +
                "void main()   \n" +
                "{ \n" +
                "float r = distance(vec2(0.5,0.5),my_tex);\n" +
                "float a = smoothstep(u_distance, u_distance-0.02,r);\n" +
                " a *= smoothstep(u_distance-0.35, u_distance,r);\n" +
                "if(r>0.49)a*= smoothstep(0.5, 0.49,r);\n" +
                "gl_FragColor =  u_color *a; \n" +
                "}  \n";
        // Locations are read only after linking, from this id; each holds -1 if its name is not
        // active.
        programId = ShaderCompiler.createProgram(vsh, fsh);
        posMatrix = getUniformLocation("pos_matrix");
        coord = getUniformLocation("coord");
        vertex = getAttribLocation("vertex");
        color = getUniformLocation("u_color");
        distance = getUniformLocation("u_distance");
        scale = getUniformLocation("u_scale");

    }

    /**
     * Written only by compile; each getter returns 0 before it runs.
     */
    private int posMatrix;
    private int coord;
    private int vertex;
    private int color;
    private int distance;
    private int scale;

    public int getPosMatrix() {
        return posMatrix;
    }

    public int getCoord() {
        return coord;
    }

    public int getVertex() {
        return vertex;
    }

    public int getColor() {
        return color;
    }

    public int getDistance() {
        return distance;
    }

    public int getScale() {
        return scale;
    }
}
