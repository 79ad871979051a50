/*
 * Compiles a plain textured-map program: map_coord carries position in xy and texture coordinate
 * in zw, and the fragment is the texel unchanged. The class implements GlProgram directly with its
 * own programId, and release deletes that id. compile must run with a current GL context.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class MapTextureProgram implements GlProgram {
    @Override
    public void release() {
        GLES20.glDeleteProgram(programId);
    }

    private int programId;
    private int pmvMatrix;
    private int mapCoord;

    @Override
    public void compile() {
        String vsh = "uniform highp mat4 pmv_matrix;" +
                "attribute  vec4 map_coord;" +
                "varying  vec2 v_texCoord;" +
                "void main(void)" +
                "{" +
                "  v_texCoord = map_coord.zw;" +
                "  gl_Position = pmv_matrix * vec4(map_coord.xy, 0.0, 1.0);" +
                "}";

        String fsh = "precision mediump float;" +
                "uniform sampler2D sampler2d;" +
                "varying  vec2 v_texCoord;" +
                "void main(void)" +
                "{" +
                "gl_FragColor = texture2D(sampler2d, v_texCoord);" +
                "}";

        programId = ShaderCompiler.createProgram(vsh, fsh);
        // Locations are looked up only when createProgram returned a nonzero id; otherwise
        // pmvMatrix and mapCoord stay 0.
        if (programId != 0) {
            pmvMatrix = GLES20.glGetUniformLocation(programId, "pmv_matrix");
            mapCoord = GLES20.glGetAttribLocation(programId, "map_coord");
        }
    }
}
