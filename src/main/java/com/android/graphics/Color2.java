package com.android.graphics;

import com.android.igetu.tile.util.FloatBits;

/**
 * Color with float components. The float constructor and set(float...) clamp to [0,1], but the
 * public fields can be assigned any value directly.
 */
public class Color2 {
    /**
     * Red, between 0 and 1.
     */
	public float r;
	/**
	 * Green, between 0 and 1.
	 */
	public float g;
	/**
	 * Blue, between 0 and 1.
	 */
	public float b;
	/**
	 * Alpha, between 0 and 1.
	 */
	public float a;
	/**
	 * Transparent color
	 */
	public final static Color2 CLEAR   = new Color2(0.0f, 0.0f, 0.0f, 0.0f);
	/**
	 * Black
	 */
	public final static Color2 BLACK   = new Color2(0.0f, 0.0f, 0.0f, 1.0f);
	/**
	 * WHITE
	 */
	public final static Color2 WHITE   = new Color2(0xffffffff);
	/**
	 * Integer constants are packed as 0xRRGGBBAA. For example, 0xbfbfbfff gives r = g = b =
	 * 191/255 ≈ 0.749 and a = 1.
	 */
	public final static Color2 LIGHT_GRAY = new Color2(0xbfbfbfff);
	public final static Color2 GRAY = new Color2(0x7f7f7fff);
	public final static Color2 DARK_GRAY = new Color2(0x3f3f3fff);
	/**
	 * Blue
	 */
	public final static Color2 BLUE    = new Color2(0.0f, 0.0f, 1.0f, 1.0f);
	/**
	 * Navy
	 */
	public final static Color2 NAVY    = new Color2(0.0f, 0.0f, 0.5f, 1.0f);
	public final static Color2 ROYAL_BLUE = new Color2(0x4169e1ff);
	public final static Color2 SLATE_GRAY = new Color2(0x708090ff);
	public final static Color2 SKY_BLUE = new Color2(0x87ceebff);
	/**
	 * Cyan
	 */
	public final static Color2 CYAN    = new Color2(0.0f, 1.0f, 1.0f, 1.0f);
	/**
	 * Teal
	 */
	public final static Color2 TEAL    = new Color2(0.0f, 0.5f, 0.5f, 1.0f);
	public final static Color2 GREEN = new Color2(0x00ff00ff);
	public final static Color2 CHARTREUSE = new Color2(0x7fff00ff);
	public final static Color2 LIME_GREEN = new Color2(0x32cd32ff);
	public final static Color2 FOREST_GREEN = new Color2(0x228b22ff);
	public final static Color2 OLIVE_DRAB = new Color2(0x6b8e23ff);
	public final static Color2 YELLOW = new Color2(0xffff00ff);
	public final static Color2 GOLD = new Color2(0xffd700ff);
	public final static Color2 GOLDENROD = new Color2(0xdaa520ff);
	public final static Color2 ORANGE = new Color2(0xffa500ff);
	public final static Color2 SADDLE_BROWN = new Color2(0x8b4513ff);
	public final static Color2 TAN = new Color2(0xd2b48cff);
	public final static Color2 FIREBRICK = new Color2(0xb22222ff);
	public final static Color2 RED = new Color2(0xff0000ff);
	public final static Color2 SCARLET = new Color2(0xff341cff);
	public final static Color2 CORAL = new Color2(0xff7f50ff);
	public final static Color2 SALMON = new Color2(0xfa8072ff);
	public final static Color2 HOT_PINK = new Color2(0xff69b4ff);
	/**
	 * Magenta
	 */
	public final static Color2 MAGENTA = new Color2(1.0f, 0.0f, 1.0f, 1.0f);
	public final static Color2 PURPLE = new Color2(0xa020f0ff);
	public final static Color2 VIOLET = new Color2(0xee82eeff);
	public final static Color2 MAROON = new Color2(0xb03060ff);

	/**
	 * All components stay 0, which is transparent black.
	 */
	public Color2() {
	}
	/**
	 * Contructs a new color using the given red, green, blue and alpha components between 0 and 1.
	 * @param r the red component
	 * @param g the green component
	 * @param b the blue component
	 * @param a the alpha component
	 */
	public Color2 (float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		clamp();
	}
	/**
	 * Constructs a new color using the given IntBitSet value using 
	 * three bytes used to represent the red, green, blue components of the color plus the alpha channel.
	 * @param rgba the color
	 */	
	public Color2 (int rgba) {
		// Values come from bytes, so each is already in [0,1] and needs no clamp.
		Color2.setFromArgb(this, rgba);
	}

	/**
	 * Reads the top byte as red and the lowest byte as alpha. For example, 0xff000080 gives r = 1,
	 * g = 0, b = 0, a ≈ 0.502.
	 */
	public static void setFromArgb(Color2 color, int argb) {
		// The unsigned shift keeps red in 0..255 without a mask, even when the top bit is set.
		color.r = ((argb) >>> 24) / 255.0f;
		color.g = ((argb & 0x00ff0000) >>> 16) / 255.0f;
		color.b = ((argb & 0x0000ff00) >>> 8) / 255.0f;
		color.a = ((argb & 0x000000ff)) / 255.0f;
	}
	/**
	 * Constructs a new color using the given color
	 */
	public Color2 (Color2 color) {
		set(color);
	}

    /**
     * Limits each component to [0,1]. NaN passes through unchanged, because both comparisons are
     * false for it.
     */
    public Color2 clamp(){
        if (this.r < 0){
            this.r = 0;
        } else if (this.r > 1){
            this.r = 1;
        }
        if (this.g < 0){
            this.g = 0;
        } else if (this.g > 1){
            this.g = 1;
        }
        if (this.b < 0){
            this.b = 0;
        } else if (this.b > 1){
            this.b = 1;
        }
        if (this.a < 0){
            this.a = 0;
        } else if (this.a > 1){
            this.a = 1;
        }
        return this;
    }

	public Color2 set (float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return clamp();
	}
	/**
	 * Sets this color's component values from the provided color.
	 * @param color
	 * @return
	 */
	public Color2 set (Color2 color) {
		// Values are copied as they are, without clamping.
		this.r = color.r;
		this.g = color.g;
		this.b = color.b;
		this.a = color.a;
		return this;
	}
	/**
	 * @return this color as a 32-bit int with 8 bits per component in ARGB format.
	 */
	public int toIntBits() {
		// Packs as ARGB with truncation: 0.5 gives (int) 127.5 = 127. Components must be in [0,1],
		// or they spill into neighbouring bytes.
		return ((int)(0xff * a) << 24) | ((int)(0xff * r) << 16) | ((int)(0xff * g) << 8) | ((int)(0xff * b));
	}
	/**
	 * Compares this instance with the given object.
	 * @param obj the object
	 */
	@Override
	public boolean equals (Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		Color2 color = (Color2) obj;
		
		// Compares the 8-bit packed form, so colors that differ by less than one step per channel
		// count as equal.
		return this.toIntBits() == color.toIntBits();
	}

	@Override
	public int hashCode () {
		// Uses the same 8-bit packed form as equals.
		return toIntBits();
	}
	/**
	 * The string is based on the current RGBA values.
	 */
	@Override
	public String toString () {
		// Packs in RGBA order, unlike toIntBits, which uses ARGB. For example, RED prints as
		// "ff0000ff".
		String value = Integer.toHexString(((int)(0xff * r) << 24) | ((int)(0xff * g) << 16) | ((int)(0xff * b) << 8) | ((int)(0xff * a)));
		// Pads to 8 hex digits. For example, CLEAR packs to 0, which prints as "00000000".
		while (value.length() < 8)
			value = "0" + value;
		return value;
	}
}
