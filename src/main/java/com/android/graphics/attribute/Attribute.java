package com.android.graphics.attribute;

import com.android.igetu.common.util.ObjectPool;

public abstract class Attribute implements Comparable<Attribute> {
    /**
     * Returns the registered name for the lowest set bit of the given value, or null.
     */
    public static final String nameOfBit(long bit) {
        int idx = -1;
        while (bit != 0 && ++idx < 63 && ((bit >> idx) & 1) == 0) ;
        return ((idx >= 0) && (idx < names.size) ? names.get(idx) : null);
    }

    private static final ObjectPool<String> names = new ObjectPool<String>();
    private int cachedHash;

    public long bit;

    /**
     * Called to do any per-instance comparisons (after hashes are equal)
     *
     * @param o Attribute
     * @return true if material attributes are equal
     */
    protected boolean hashEquals(Attribute o) {
        // The default per-instance check uses only hashCode; subclasses can compare fields
        // instead.
        return (o.hashCode() == hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not an Attribute is never equal.
        if ((obj == null) || !((obj instanceof Attribute) || (obj == this)))
            return false;

        // Equality requires the same bit and a passing hashEquals check.
        return (obj == this) || ((((Attribute) obj).bit == bit)
                && hashEquals((Attribute) obj));
    }

    @Override
    public int hashCode() {
        return (cachedHash * 7489);
    }

    @Override
    public String toString() {
        return nameOfBit(bit);
    }
}
