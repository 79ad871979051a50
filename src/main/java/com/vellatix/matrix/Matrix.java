/*
 * Dense row-major double matrix whose static operations write into a caller-supplied result.
 * Shapes are checked only by assertions, which run only when enabled. Element (r, c) sits at
 * data[cols * r + c]. invert runs Gauss-Jordan elimination and overwrites its input while doing
 * so.
 */
package com.vellatix.matrix;

/**
 * @Title: Matrix
 * @Description:[作用]矩阵
 */
public class Matrix {
    private final double[] data;
    private final int      rows;
    private final int      cols;

    public Matrix(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.data = new double[rows * this.cols];
    }

    /**
     * Element-wise over the flat arrays; only total lengths are asserted, so a 2x3 and a 3x2 pass.
     * The result may be one of the inputs since each index is read before it is written.
     */
    public static void add(Matrix mat1, Matrix mat2, Matrix result) {
        assert(mat1.data.length == mat2.data.length);
        assert(mat1.data.length == result.data.length);
        for (int i = 0; i < mat1.data.length; i++) {
            result.data[i] = mat1.data[i] + mat2.data[i];
        }
    }

    /**
     * Gauss-Jordan: result starts as identity and gets every row operation applied to mat, so when
     * mat reaches identity result is the inverse. For [[0,2],[1,0]] the rows swap, row 1 is scaled
     * by 0.5, and result ends as [[0,1],[0.5,0]]. Returns false, with both matrices partly
     * changed, when a zero pivot has no non-zero entry below it.
     */
    public static boolean invert(Matrix mat, Matrix result) {
        assert (mat.rows == mat.cols);
        assert (mat.rows == result.rows);
        assert (mat.rows == result.cols);
        result.setIdentity();
        for (int row = 0; row < mat.rows; row++) {
            // Only an exact zero pivot triggers a row swap.
            if (mat.get(row, row) == 0.0) {
                int swapRow = row + 1;
                for (; swapRow < mat.rows; swapRow++) {
                    if (mat.get(swapRow, row) != 0.0) {
                        break;
                    }
                }
                if (swapRow == mat.rows) {
                    return false;
                }
                mat.swapRows(row, swapRow);
                result.swapRows(row, swapRow);
            }
            // Scaling by the reciprocal sets the pivot to 1.
            double diagValue = 1.0 / mat.get(row, row);
            mat.scaleRow(row, diagValue);
            result.scaleRow(row, diagValue);
            for (int i = 0; i < mat.rows; i++) {
                if (row != i) {
                    // The factor is read before the update so the pivot column of every other row
                    // ends at zero.
                    double scale = -mat.get(i, row);
                    mat.addScaledRow(i, row, scale);
                    result.addScaledRow(i, row, scale);
                }
            }
        }
        return true;
    }

    public static void subtract(Matrix mat1, Matrix mat2, Matrix result) {
        assert(mat1.data.length == mat2.data.length);
        assert(mat1.data.length == result.data.length);
        for (int i = 0; i < mat1.data.length; i++) {
            result.data[i] = mat1.data[i] - mat2.data[i];
        }
    }

    /**
     * Triple loop over rows, columns and the shared dimension; result must be a different object
     * from lhs and rhs because it is written while they are still being read.
     */
    public static void multiply(Matrix lhs, Matrix rhs, Matrix result) {
        assert (lhs.cols == rhs.rows);
        assert (lhs.rows == result.rows);
        assert (rhs.cols == result.cols);
        for (int row = 0; row < result.rows; row++) {
            for (int col = 0; col < result.cols; col++) {
                double value = 0.0;
                for (int i = 0; i < lhs.cols; i++) {
                    value += lhs.get(row, i) * rhs.get(i, col);
                }
                result.set(row, col, value);
            }
        }
    }

    /**
     * Computes lhs times the transpose of rhs by indexing rhs as (col, i), so a 4x4 P and a 2x4 H
     * give the 4x2 product P times H transposed without building the transpose.
     */
    public static final void multiplyTransposed(Matrix lhs, Matrix rhs, Matrix result) {
        assert (lhs.cols == rhs.cols);
        assert (lhs.rows == result.rows);
        assert (rhs.rows == result.cols);
        for (int row = 0; row < result.rows; row++) {
            for (int col = 0; col < result.cols; col++) {
                double value = 0.0;
                for (int i = 0; i < lhs.cols; i++) {
                    value += lhs.get(row, i) * rhs.get(col, i);
                }
                result.set(row, col, value);
            }
        }
    }

    /**
     * The assertions check only the upper bounds; a negative index reaches the array directly.
     */
    public final double get(int row, int col) {
        assert(row < rows);
        assert(col < cols);
        return data[cols * row + col];
    }

    public void setIdentity() {
        assert (rows == cols);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (row == col) {
                    set(row, col, 1.0);
                } else {
                    set(row, col, 0.0);
                }
            }
        }
    }

    /**
     * Multiplies every element in place; a zero scalar trips the assertion.
     */
    public final void scale(double scalar) {
        assert (scalar != 0.0);
        for (int i = 0; i < data.length; i++) {
            data[i] *= scalar;
        }
    }

    public final void scaleRow(int row, double scalar) {
        assert (scalar != 0.0);
        for (int col = 0; col < cols; col++) {
            set(row, col, get(row, col) * scalar);
        }
    }

    public final void set(int row, int col, double value) {
        assert(row < rows);
        assert(col < cols);
        data[cols * row + col] = value;
    }

    /**
     * Values fill the array in row-major order, so for a 2x4 matrix the first four values make row
     * 0.
     */
    public final void setAll(double... values) {
        assert values.length == data.length;
        for (int i = 0; i < values.length; i++) {
            data[i] = values[i];
        }
    }

    // Replaces this matrix with the identity minus this matrix
    public void negate() {
        // A diagonal 0.3 becomes 0.7 and an off-diagonal 0.2 becomes -0.2.
        assert (rows == cols);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (row == col) {
                    set(row, col, 1.0-get(row, col));
                } else {
                    set(row, col, 0.0-get(row, col));
                }
            }
        }
    }

    /**
     * Swaps the two rows column by column, in place.
     */
    public final void swapRows(int row1, int row2) {
        assert (row1 != row2);
        for (int col = 0; col < cols; col++) {
            double temp = get(row1, col);
            set(row1, col, get(row2, col));
            set(row2, col, temp);
        }
    }

    /**
     * Adds scalar times row subRow to row; the two must differ.
     */
    public void addScaledRow(int row, int subRow, double scalar) {
        assert (row != subRow);
        for (int col = 0; col < cols; col++) {
            set(row, col, get(row, col) + get(subRow, col) * scalar);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (col > 0) {
                    sb.append(" ");
                }
                // Two decimals in the default locale, so the decimal separator can differ between
                // devices.
                sb.append(String.format("%.2f", get(row, col)));
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
