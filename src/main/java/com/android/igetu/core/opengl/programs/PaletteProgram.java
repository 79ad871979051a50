/*
 * Draws textured quads whose color comes from a table uniform, with the quad offset by a coord
 * uniform before pmv_matrix. The fragment shader scales the texel's alpha by 199 and truncates it
 * to pick one of 200 u_colors entries. Alpha 0 picks entry 0, alpha 1 picks 199, and alpha 0.5
 * gives 99.5, which truncates to 99. The texel's rgb is not used. compile caches the four
 * locations after linking.
 */
package com.android.igetu.core.opengl.programs;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class PaletteProgram extends BaseProgram {
    private int pmvMatrix;
    private int mapCoord;

    private int coord;
    private int colors;

    @Override
    public void compile() {
        String vshSource = "uniform highp mat4 pmv_matrix;" +
                "uniform highp vec2 coord;  \n" +
                "attribute  vec4 map_coord;" +
                "varying  vec2 v_texCoord;" +
                "void main(void)" +
                "{" +
                "  v_texCoord = map_coord.zw;" +
                "  gl_Position = pmv_matrix * vec4(map_coord.xy+coord, 0.0, 1.0);" +
                "}";
        // The texture's alpha channel indexes into a 200-entry color table.
        String fshSource = "precision mediump float;" +
                "uniform sampler2D sampler2d;" +
                "uniform vec4 u_colors[200];\n" +
                "varying  vec2 v_texCoord;" +
                "void main(void)" +
                "{" +
                "int index = int(texture2D(sampler2d, v_texCoord).a*199.0);\n" +
                "gl_FragColor = u_colors[index];" +
                "}";

        // Lookups must follow linking because they query this id; u_colors gives the location of
        // the array's first element.
        programId = ShaderCompiler.createProgram(vshSource, fshSource);
        pmvMatrix = getUniformLocation("pmv_matrix");
        mapCoord = getAttribLocation("map_coord");
        coord = getUniformLocation("coord");
        colors = getUniformLocation("u_colors");
    }
}
