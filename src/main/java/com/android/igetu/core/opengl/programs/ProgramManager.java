/*
 * Owns a fixed table of 23 shader programs. buildAll() compiles them in array order and
 * releaseAll() releases them. Callers fetch a program by its array position, for example index 5
 * is the AlphaStepProgram.
 */
package com.android.igetu.core.opengl.programs;

public class ProgramManager {
    /**
     * The position in this array is the lookup key, so inserting or reordering entries changes
     * which program every existing index returns.
     */
    private GlProgram[] programs = new GlProgram[]{new AlphaTextureProgram(),new MapTextureProgram(),
            new TextureScaleProgram(),new OffsetScaleProgram(),new CenterScaleProgram(),new AlphaStepProgram()
            ,new FadeLineProgram(), new CircleProgram(),new ColorCoordProgram(),new AttackLineProgram(),
            new NoiseAnimProgram(), new SimpleTextureProgram(),new TexturedStripProgram(),new ColorProgram2(),
            new TearProgram(),new WidthTextureProgram(),new PaletteProgram(),new ColorProgram(),new MvpTextureProgram(),
            new AlphaMaskProgram(), new ExternalTextureProgram(),new ScrollingLineProgram(),new TimedFadeProgram()};

    public GlProgram getProgram(int index) {
        // An index outside 0–22 throws ArrayIndexOutOfBoundsException.
        return programs[index];
    }

    public void buildAll() {
        if (programs != null) {
            for (GlProgram program : programs) {
                program.compile();
            }

        }
    }

    public void releaseAll() {
        if (programs != null) {
            for (GlProgram program : programs) {
                program.release();
            }
        }
    }
}
