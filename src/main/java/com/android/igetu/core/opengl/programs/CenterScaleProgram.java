/*
 * Draws textured map quads transformed about a center point and faded by an alpha uniform.
 * map_coord packs position in xy and texture coordinate in zw. The vertex shader subtracts
 * u_center, applies mod_matrix, adds u_center back and then applies pmv_matrix. For example, with
 * center (10,10), a mod_matrix that scales by 2 and a vertex at (11,10): the offset (1,0) becomes
 * (2,0), giving (12,10). The fragment shader multiplies the texel by u_alpha.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class CenterScaleProgram extends BaseProgram {
    public int getPmvMatrix() {
        return pmvMatrix;
    }

    public int getModMatrix() {
        return modMatrix;
    }

    public int getCenter() {
        return center;
    }

    public int getMapCoord() {
        return mapCoord;
    }

    public int getAlpha() {
        return alpha;
    }

    private int pmvMatrix;
    private int modMatrix;
    private int center;
    private int mapCoord;
    private int alpha;

    @Override
    public void compile() {
        String vertexShader = "precision highp float;\n" +
                "uniform highp mat4 pmv_matrix;" +
                "uniform highp vec2 u_center;\n" +
                "uniform highp mat4 mod_matrix;\n" +
                "attribute  vec4 map_coord;" +
                "varying  mediump vec2 v_texCoord;" +
                "void main(void)" +
                "{" +
                "  v_texCoord = map_coord.zw;" +
                "vec4 point=mod_matrix*vec4(map_coord.xy-u_center,0.0,1.0)+vec4(u_center,0.0,0.0);\n" +
                "  gl_Position = pmv_matrix * point;//vec4(map_coord.xy, 0.0, 1.0);\n" +
                "}";

        String fragmentShader = "precision mediump float;" +
                "uniform sampler2D sampler2d;" +
                "uniform float u_alpha;\n" +
                "varying  vec2 v_texCoord;" +
                "void main(void)" +
                "{" +
                "gl_FragColor = texture2D(sampler2d, v_texCoord)*u_alpha;" +
                "}";

        // All lookups below query this id, so they must come after it; sampler2d is left at its
        // initial unit 0.
        programId = ShaderCompiler.createProgram(vertexShader, fragmentShader);
        pmvMatrix = getUniformLocation("pmv_matrix");
        modMatrix = getUniformLocation("mod_matrix");
        alpha = getUniformLocation("u_alpha");
        center = getUniformLocation("u_center");
        mapCoord = getAttribLocation("map_coord");
    }
}
