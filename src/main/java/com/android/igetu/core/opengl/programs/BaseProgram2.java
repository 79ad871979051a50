/*
 * Holds the locations that MvpTextureProgram fills in its compile(): the MVP matrix, model matrix,
 * position offset (uniform and attribute) and alpha. Callers read them through the getters below
 * after compilation.
 */
package com.android.igetu.core.opengl.programs;

public abstract class BaseProgram2 extends BaseProgram{
    protected int mvpLocation;
    protected int modLocation;
    protected int positionUniform;
    protected int positionAttrib;
    protected int alphaLocation;

    public int getMvpLocation() {
        return mvpLocation;
    }

    public int getModLocation() {
        return modLocation;
    }

    public int getPositionUniformLocation() {
        return positionUniform;
    }

    public int getPositionAttribLocation() { return positionAttrib; }

    public int getAlphaLocation(){ return alphaLocation; }
}
