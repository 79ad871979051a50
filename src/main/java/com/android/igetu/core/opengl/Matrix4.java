/*
 * Keeps a 4x4 float matrix in a 16-element array laid out column-major, with translation in
 * elements 12-14, and composes transforms into it. rotate and frustum build a temporary matrix and
 * pass it to multiply(temp, matrix). multiply replaces the array with the product. Read
 * column-major, that product is current × new, the same order that scale and translate apply in
 * place. toBuffer copies the current array into one direct buffer that is reused across calls,
 * ready to hand to GL.
 */
package com.android.igetu.core.opengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Matrix4 {
    // 4X4 矩阵
    private float[] matrix=new float[16];
    private FloatBuffer buffer;

    public Matrix4() {
        // 16 floats × 4 bytes gives 64 bytes; native byte order lets GL read the floats as
        // written.
        buffer= ByteBuffer.allocateDirect(matrix.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }

    public void setIdentity(){
        for(int i=0;i<16;i++){
            matrix[i]=0.0f;
        }
        matrix[0]=1.0f;
        matrix[5]=1.0f;
        matrix[10]=1.0f;
        matrix[15]=1.0f;
    }

    /**
     * Scales the matrix along its axes.
     * @param sx scale factor along the x axis
     * @param sy scale factor along the y axis
     * @param sz scale factor along the z axis
     */
    public void scale(float sx, float sy, float sz){
        // Multiplying each column (elements 0-3, 4-7, 8-11) equals current × diag(sx, sy, sz, 1);
        // the translation column 12-15 is untouched.
        matrix[0] *= sx;
        matrix[1] *= sx;
        matrix[2] *= sx;
        matrix[3] *= sx;
        matrix[4] *= sy;
        matrix[5] *= sy;
        matrix[6] *= sy;
        matrix[7] *= sy;
        matrix[8] *= sz;
        matrix[9] *= sz;
        matrix[10] *= sz;
        matrix[11] *= sz;
    }

    public void rotate(float angle,float x,float y,float z){
        // The axis is normalized below; a zero-length axis makes the whole call a no-op.
        float l = (float)Math.sqrt ( x*x + y*y + z*z );
        float sinAngle = (float)Math.sin ( angle * Math.PI / 180.0 );
        float cosAngle = (float)Math.cos ( angle * Math.PI / 180.0 );

        if ( l > 0.0f){
            float[] rotate = new float[16];
            float nx = x/l;
            float ny = y/l;
            float nz = z/l;

            float nxSq = nx*nx;
            float nySq = ny*ny;
            float nzSq = nz*nz;

            float nxy = nx * ny;
            float nyz = ny * nz;
            float nzx = nz * nx;

            float nxsin = nx * sinAngle;
            float nysin = ny * sinAngle;
            float nzsin = nz * sinAngle;

            float invAngle = 1.0f - cosAngle;

            // Axis-angle rotation terms. Example: 90 degrees about (0,0,1) gives cos 0 and sin 1,
            // so rotate[0]=0, rotate[1]=-1, rotate[4]=1 and rotate[5]=0.
            rotate[0] = invAngle * nxSq + cosAngle;
            rotate[1] = invAngle * nxy - nzsin;
            rotate[2] = invAngle * nzx + nysin;
            rotate[3] = 0.0f;

            rotate[4] = invAngle * nxy + nzsin;
            rotate[5] = invAngle * nySq + cosAngle;
            rotate[6] = invAngle * nyz - nxsin;
            rotate[7] = 0.0f;

            rotate[8] = invAngle * nzx - nysin;
            rotate[9] = invAngle * nyz + nxsin;
            rotate[10] = invAngle * nzSq + cosAngle;
            rotate[11] = 0.0f;

            rotate[12] = 0.0f;
            rotate[13] = 0.0f;
            rotate[14] = 0.0f;
            rotate[15] = 1.0f;

            multiply(rotate,matrix);
        }
    }

    /**
     * Multiplies a perspective frustum into this matrix.
     */
    public void frustum(float left,float right,float bottom,float top,float nearZ, float farZ){
        float deltaX = right - left;
        float deltaY = top - bottom;
        float deltaZ = farZ - nearZ;

        float[] frust = new float[16];

        // Non-positive or inverted near/far planes leave the matrix unchanged.
        if ( (nearZ <= 0.0f) || (farZ <= 0.0f) || (deltaZ <= 0.0f)){
            return;
        }

        // Example: left=-1, right=1, bottom=-1, top=1, near=1, far=10 gives frust[0]=1,
        // frust[5]=1, frust[8]=0, frust[10]=-11/9, frust[11]=-1 and frust[14]=-20/9.
        frust[0] = 2.0f * nearZ / deltaX;
        frust[1] = frust[2] = frust[3] = 0.0f;
        frust[5] = 2.0f * nearZ / deltaY;
        frust[4] = frust[6] = frust[7] = 0.0f;
        frust[8] = ( right + left ) / deltaX;
        frust[9] = ( top + bottom ) / deltaY;
        frust[10] = -( nearZ + farZ ) / deltaZ;
        frust[11] = -1.0f;
        frust[14] = -2.0f * nearZ * farZ / deltaZ;
        frust[12] = frust[13] = frust[15] = 0.0f;

        multiply(frust,matrix);
    }

    /**
     * mat must hold at least 16 values; shorter arrays throw.
     */
    public void setMatrix(float[] mat) {
        for ( int i = 0; i < 16; i++ ) {
            matrix[i] = mat[i];
        }
    }

    /**
     * Multiplies srcA by srcB and stores the result in this matrix.
     */
    public void multiply(float[] srcA, float[] srcB){
        // Writing into a fresh array lets either source be this matrix's own array, as rotate and
        // frustum pass it, without being overwritten mid-product. Because the array reference is
        // replaced, arrays obtained earlier from getMatrix stop reflecting later changes.
        float[] tmp = new float[16];
        for (int i = 0; i< 4; i++) {
            tmp[i * 4 + 0] = srcA[i * 4 + 0] * srcB[0] + srcA[i * 4 + 1] * srcB[4] + srcA[i * 4 + 2] * srcB[8]
                    + srcA[i * 4 + 3] * srcB[12];
            tmp[i * 4 + 1] = srcA[i * 4 + 0] * srcB[1] + srcA[i * 4 + 1] * srcB[5] + srcA[i * 4 + 2] * srcB[9]
                    + srcA[i * 4 + 3] * srcB[13];
            tmp[i * 4 + 2] = srcA[i * 4 + 0] * srcB[2] + srcA[i * 4 + 1] * srcB[6] + srcA[i * 4 + 2] * srcB[10]
                    + srcA[i * 4 + 3] * srcB[14];
            tmp[i * 4 + 3] = srcA[i * 4 + 0] * srcB[3] + srcA[i * 4 + 1] * srcB[7] + srcA[i * 4 + 2] * srcB[11]
                    + srcA[i * 4 + 3] * srcB[15];
        }
        matrix = tmp;
    }

    public FloatBuffer toBuffer() {
        ((Buffer) buffer.put(matrix)).position(0);
        // The position is rewound after each put, so every call overwrites all 16 floats from
        // index 0 and leaves the buffer ready to read from the start. Callers all share this one
        // buffer.
        return buffer;
    }

    /**
     * Models the matrix translation
     * @param tx x axis translation
     * @param ty y axis translation
     * @param tz z axis translation
     */
    public void translate(float tx, float ty, float tz){
        // Adds tx·col0 + ty·col1 + tz·col2 to column 3, so the offset is expressed in the
        // already-transformed space. Example: identity, then scale(2,1,1), then translate(1,0,0)
        // sets element 12 to 2.
        matrix[12] += (matrix[0] * tx + matrix[4] * ty + matrix[8] * tz);
        matrix[13] += (matrix[1] * tx + matrix[5] * ty + matrix[9] * tz);
        matrix[14] += (matrix[2] * tx + matrix[6] * ty + matrix[10] * tz);
        matrix[15] += (matrix[3] * tx + matrix[7] * ty + matrix[11] * tz);
    }

    public float[] getMatrix() {
        // Returns the live array, not a copy, until the next multiply replaces it.
        return matrix;
    }
}
