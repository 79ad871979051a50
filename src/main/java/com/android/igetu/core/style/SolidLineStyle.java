package com.android.igetu.core.style;

public class SolidLineStyle extends PathStyle {

    private LineType lineType = LineType.SOLID;

    /**
     * Without a line type, SOLID is used.
     */
    public SolidLineStyle(int col, float scale) {
        this(col, scale, LineType.SOLID);
    }

    public SolidLineStyle(int col, float scale, LineType lineType) {
        super(col, scale);
        this.lineType = lineType;
    }

    public LineType getLineType() {
        return lineType;
    }
}
