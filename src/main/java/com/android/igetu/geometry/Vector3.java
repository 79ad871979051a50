package com.android.igetu.geometry;

import com.android.igetu.tile.util.FloatBits;

import java.io.Serializable;

/**
 * 3D vector.
 */
public class Vector3 implements Serializable
{
    /**
     * These shared constants have public mutable fields, so in-place methods such as scl or nor
     * must not be called on them.
     */
    public static final Vector3 UNIT_X = new Vector3(1, 0, 0);
    public static final Vector3 UNIT_Y = new Vector3(0, 1, 0);
    public static final Vector3 UNIT_Z = new Vector3(0, 0, 1);
    public static final Vector3 ZERO = new Vector3(0, 0, 0);
    private static final Matrix4 TMP_MATRIX = new Matrix4();

    public float x;
    public float y;
    public float z;

    public Vector3()
    {
    }

    /**
     * @param x x coord
     * @param y y coord
     * @param z z coord
     */
    public Vector3(float x, float y, float z)
    {
        set(x, y, z);
    }

    /** @return The euclid length from given values */
    public static float len(float x, float y, float z)
    {
        // Example: len(3, 4, 0) = 5.
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /** @return The squared euclid length */
    public float lengthSquared()
    {
        // Avoids the square root when only comparing lengths.
        return (x * x + y * y + z * z);
    }

    /** @return the dot product of this and another vector */
    public float dot(Vector3 v)
    {
        return x * v.x + y * v.y + z * v.z;
    }

    /** Multiplies this vector by a scalar in-place.
     *
     * @param scalar The scalar.
     * @return This vector for the purpose of chaining methods together. */
    public Vector3 scl(float scalar)
    {
        return this.set(x * scalar, y * scalar, z * scalar);
    }

    /** Sets this vector from the given components.
     *
     * @param x The x-component
     * @param y The y-component
     * @param z The z-component
     * @return This vector for the purpose of chaining operations together. */
    public Vector3 set(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /** Normalizes this vector. Does nothing if it is zero.
     *
     * @return This vector for the purpose of chaining operations. */
    public Vector3 nor()
    {
        final float len = this.lengthSquared();
        // A zero vector is left alone to avoid dividing by zero, and an exact length of 1 skips
        // the work. For example, (3,4,0) becomes (0.6,0.8,0).
        if(len != 0 && len != 1)
        {
            return this.scl(1.0f / (float) Math.sqrt(len));
        }
        else
            return this;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // getClass equality means a subclass instance never equals a plain Vector3.
        if(getClass() != obj.getClass())
            return false;
        Vector3 other = (Vector3) obj;
        // equals and hashCode both use FloatBits.floatToIntBits, which keeps the two consistent.
        if(FloatBits.floatToIntBits(x) != FloatBits.floatToIntBits(other.x))
            return false;
        if(FloatBits.floatToIntBits(y) != FloatBits.floatToIntBits(other.y))
            return false;
        if(FloatBits.floatToIntBits(z) != FloatBits.floatToIntBits(other.z))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + FloatBits.floatToIntBits(x);
        result = prime * result + FloatBits.floatToIntBits(y);
        result = prime * result + FloatBits.floatToIntBits(z);
        return result;
    }

    @Override
    public String toString()
    {
        return "(" + x + "," + y + "," + z + ")";
    }

}
