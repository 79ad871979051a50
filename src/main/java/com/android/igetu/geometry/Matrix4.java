/*
 * A column-major 4x4 float matrix that starts as the identity and can be rebuilt in one call from
 * a translation, a rotation quaternion and a per-axis scale. The static quaternions, vectors and
 * matrix are single instances shared by every Matrix4.
 */
package com.android.igetu.geometry;

import java.io.Serializable;

public class Matrix4 implements Serializable
{
    private static final float[] scratch = new float[16];
    static Quaternion tmpQuatA = new Quaternion();
    static Quaternion tmpQuatB = new Quaternion();

    static final Vector3 tmpVecA = new Vector3();
    static final Vector3 tmpVecB = new Vector3();
    static final Vector3 tmpVecC = new Vector3();
    static final Vector3 tmpVecD = new Vector3();

    static final Matrix4 tmpMatrix = new Matrix4();
    static final Vector3 tmpVecE = new Vector3();
    static final Vector3 tmpVecF = new Vector3();
    static final Vector3 tmpVecG = new Vector3();

    // column-major 4x4 matrix
    public final float values[] = new float[16];

    /**
     * The array starts all zero, so setting only the four diagonal slots gives the identity
     * matrix.
     */
    public Matrix4()
    {
        values[0] = 1;
        values[5] = 1;
        values[10] = 1;
        values[15] = 1;
    }

    /**
     * The upper-left 3x3 block is a pure rotation only when the quaternion has unit length, and
     * column k of it is multiplied by the k-th scale. For example, (0,0,0,1) with scale 2,3,4 and
     * translation 5,6,7 gives a diagonal of 2,3,4,1, with 5,6,7 in slots 12 to 14.
     */
    public Matrix4 setTrs(float x, float y, float z, float quatX, float quatY, float quatZ, float quatW,
            float scaleX, float scaleY, float scaleZ)
    {
        // Doubling one side of each product makes every later term 2·qi·qj, as the rotation
        // formula needs.
        final float xs = quatX * 2f, ys = quatY * 2f, zs = quatZ * 2f;
        final float wx = quatW * xs, wy = quatW * ys, wz = quatW * zs;
        final float xx = quatX * xs, xy = quatX * ys, xz = quatX * zs;
        final float yy = quatY * ys, yz = quatY * zs, zz = quatZ * zs;

        values[0] = scaleX * (1.0f - (yy + zz));
        values[4] = scaleY * (xy - wz);
        values[8] = scaleZ * (xz + wy);
        // In column-major storage the fourth column is slots 12, 13 and 14, which hold the
        // translation.
        values[12] = x;

        values[1] = scaleX * (xy + wz);
        values[5] = scaleY * (1.0f - (xx + zz));
        values[9] = scaleZ * (yz - wx);
        values[13] = y;

        values[2] = scaleX * (xz - wy);
        values[6] = scaleY * (yz + wx);
        values[10] = scaleZ * (1.0f - (xx + yy));
        values[14] = z;

        // The bottom row is reset to 0,0,0,1 so the result is affine whatever the array held
        // before.
        values[3] = 0f;
        values[7] = 0f;
        values[11] = 0f;
        values[15] = 1f;

        return this;
    }

    @Override
    public String toString()
    {
        // The output is printed row by row, so each line reads slots i, i+4, i+8 and i+12 of the
        // column-major array.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(values[0]);
        builder.append("|");
        builder.append(values[4]);
        builder.append("|");
        builder.append(values[8]);
        builder.append("|");
        builder.append(values[12]);
        builder.append("]\n");

        builder.append("[");
        builder.append(values[1]);
        builder.append("|");
        builder.append(values[5]);
        builder.append("|");
        builder.append(values[9]);
        builder.append("|");
        builder.append(values[13]);
        builder.append("]\n");

        builder.append("[");
        builder.append(values[2]);
        builder.append("|");
        builder.append(values[6]);
        builder.append("|");
        builder.append(values[10]);
        builder.append("|");
        builder.append(values[14]);
        builder.append("]\n");

        builder.append("[");
        builder.append(values[3]);
        builder.append("|");
        builder.append(values[7]);
        builder.append("|");
        builder.append(values[11]);
        builder.append("|");
        builder.append(values[15]);
        builder.append("]\n");
        return builder.toString();
    }
}
