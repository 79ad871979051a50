package com.android.igetu.geometry;

import com.android.igetu.tile.util.FloatBits;
import com.android.igetu.util.AngleUtils;

import java.io.Serializable;

/** A class that represents an orientation and provides rotational operations. */
public class Quaternion implements Serializable
{
    private static Quaternion zero = new Quaternion(0, 0, 0, 0);
    private static Quaternion tmp = new Quaternion(0, 0, 0, 0);

    /** the x-component of this quaternion **/
    public float x;
    /** the y-component of this quaternion **/
    public float y;
    /** the z-component of this quaternion **/
    public float z;
    /** the w-component of this quaternion **/
    public float w;

    public Quaternion()
    {
        setIdentity();
    }

    /** Constructor, sets the four components of the quaternion
     *
     * @param x The x-component
     * @param y The y-component
     * @param z The z-component
     * @param w The w-component */
    public Quaternion(float x, float y, float z, float w)
    {
        set(x, y, z, w);
    }

    /** @return the length of this quaternion without square root */
    public float lengthSquared()
    {
        return (x * x) + (y * y) + (z * z) + (w * w);
    }

    /** Sets the components of the quaternion
     *
     * @param x The x-component
     * @param y The y-component
     * @param z The z-component
     * @param w The w-component
     * @return This quaternion for the purpose of chaining methods together. */
    public Quaternion set(float x, float y, float z, float w)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    /** Multiplies this quaternion by the given quaternion in-place. */
    public Quaternion multiply(Quaternion quat)
    {
        // The new components are held in locals until all four are computed, because each one
        // reads the old values; the result is this * quat.
        final float x = this.w * quat.x + this.x * quat.w + this.y * quat.z - this.z * quat.y;
        final float y = this.w * quat.y + this.y * quat.w + this.z * quat.x - this.x * quat.z;
        final float z = this.w * quat.z + this.z * quat.w + this.x * quat.y - this.y * quat.x;
        final float w = this.w * quat.w - this.x * quat.x - this.y * quat.y - this.z * quat.z;
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    public Quaternion setFromVectors(Vector3 v1, Vector3 v2)
    {
        // Clamped because rounding can push the dot product of unit vectors just past ±1, where
        // acos returns NaN. The axis is the cross product, so parallel inputs give a zero axis and
        // therefore the identity.
        final float dot = AngleUtils.clamp(v1.dot(v2), -1, 1);
        final float angle = (float) Math.acos(dot);
        return setFromAxisAngleRad(v1.y * v2.z - v1.z * v2.y, v1.z * v2.x - v1.x * v2.z, v1.x * v2.y - v1.y * v2.x,
                angle);
    }

    public Quaternion normalize()
    {
        final float len = this.lengthSquared();
        // Skips the zero quaternion to avoid dividing by zero, and skips lengths
        // AngleUtils.isEqual already treats as 1.
        if(len != 0f && !AngleUtils.isEqual(len, 1f))
        {
            final float len2 = (float) Math.sqrt(len);
            w /= len2;
            x /= len2;
            y /= len2;
            z /= len2;
        }
        return this;
    }

    public Quaternion setFromAxisAngleDegrees(final float x, final float y, final float z, final float degrees)
    {
        // 0.017453292 is pi/180, so 90 degrees becomes about 1.5708 radians.
        return setFromAxisAngleRad(x, y, z, (0.017453292F * degrees));
    }

    public Quaternion setIdentity()
    {
        return set(0f, 0f, 0f, 1f);
    }

    /** Sets the quaternion to an orientation equivalent to the supplied axis and angle.
     *
     * @param x the X direction of the axis
     * @param y the Y direction of the axis
     * @param z the Z direction of the axis
     * @param radians the angle in radians
     * @return this quaternion */
    public Quaternion setFromAxisAngleRad(float x, float y, float z, float radians)
    {
        // A zero-length axis has no direction, so the result is the identity.
        final float d = Vector3.len(x, y, z);
        if(d == 0)
            return setIdentity();
        final float invLength = 1.0f / d;
        // Wraps the angle into 0..2*pi. For -pi/2 this gives 6.2831855 - 1.5707964 = 4.712389,
        // which is the same rotation.
        final float l_ang = radians < 0 ? 6.2831855F - (-radians % 6.2831855F) : radians % 6.2831855F;
        // Half-angle form: w = cos(a/2) and xyz = unit axis * sin(a/2). A 180 degree turn about z
        // gives about (0,0,1,0).
        final float l_sin = (float) Math.sin(l_ang / 2);
        final float l_w = (float) Math.cos(l_ang / 2);
        final float l_x = invLength * x * l_sin;
        final float l_y = invLength * y * l_sin;
        final float l_z = invLength * z * l_sin;
        return set(l_x, l_y, l_z, l_w).normalize();
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // instanceof lets subclass instances compare equal to a plain Quaternion.
        if(!(obj instanceof Quaternion))
            return false;
        Quaternion other = (Quaternion) obj;
        // equals and hashCode both use FloatBits.floatToRawIntBits on all four components, so
        // equal quaternions hash alike.
        if(FloatBits.floatToRawIntBits(w) != FloatBits.floatToRawIntBits(other.w))
            return false;
        if(FloatBits.floatToRawIntBits(x) != FloatBits.floatToRawIntBits(other.x))
            return false;
        if(FloatBits.floatToRawIntBits(y) != FloatBits.floatToRawIntBits(other.y))
            return false;
        if(FloatBits.floatToRawIntBits(z) != FloatBits.floatToRawIntBits(other.z))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + FloatBits.floatToRawIntBits(w);
        result = prime * result + FloatBits.floatToRawIntBits(x);
        result = prime * result + FloatBits.floatToRawIntBits(y);
        result = prime * result + FloatBits.floatToRawIntBits(z);
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(x);
        builder.append("|");
        builder.append(y);
        builder.append("|");
        builder.append(z);
        builder.append("|");
        builder.append(w);
        builder.append("]");
        return builder.toString();
    }

}
