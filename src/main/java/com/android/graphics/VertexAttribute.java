package com.android.graphics;

public final class VertexAttribute {
    /**
     * Alias and index feed both equals and hashCode, so don't change them while the attribute is a
     * key in a hash collection.
     */
    public String alias;
    public final int usage;
    public int index;
    public final int numComponents;
    public final int type;
    public final boolean normalized;
    private final int usageShift;

    private VertexAttribute(int usage, int numComponents, int type, boolean normalized, String alias, int index) {
        this.usage = usage;
        this.numComponents = numComponents;
        this.type = type;
        this.normalized = normalized;
        this.alias = alias;
        this.index = index;
        // Usage is expected to be a single bit flag, and usageShift is its bit position. For
        // example, usage 4 gives 2.
        usageShift = Integer.numberOfTrailingZeros(usage);
    }

    public VertexAttribute(int usage, int numComponents, String alias) {
        this(usage, numComponents, alias, 0);
    }

    public VertexAttribute(int usage, int numComponents, String alias, int index) {
        // 5121 = GL_UNSIGNED_BYTE (normalized, for usage 4), 5126 = GL_FLOAT
        this(usage, numComponents, (usage == 4 ? 5121 : 5126),
                (usage == 4), alias, index);
    }

    /**
     * @return a int that is equal for two VertexAttributes that have the same
     *         {@link VertexAttribute#usage} and {@link VertexAttribute#index}.
     */
    public int getKey() {
        // For usage 4 and index 1 the key is (2 << 8) + 1 = 513. Indices that differ by a multiple
        // of 256 share a key.
        return (usageShift << 8) + (index & 0xFF);
    }

    /**
     * Checks only for equality of usage,
     * {@link com.android.graphics.VertexAttribute#numComponents},
     * {@link com.android.graphics.VertexAttribute#alias} and
     * {@link com.android.graphics.VertexAttribute#index}.
     *
     * @param o The other attribute.
     * @return Whether the usage,  numComponents, alias and index are equal.
     */
    public boolean isCompatible(VertexAttribute o) {
        // Type and normalized are not compared. Alias must be non-null whenever the argument is
        // non-null.
        return (o != null)
                && (usage == o.usage)
                && (numComponents == o.numComponents)
                && (alias.equals(o.alias))
                && (index == o.index);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VertexAttribute))
            return false;

        return isCompatible((VertexAttribute) obj);
    }

    @Override
    public int hashCode() {
        // Built only from fields that equals compares, so equal attributes always hash alike.
        return ((getKey() * 541 +
                numComponents) * 541 +
                alias.hashCode());
    }
}
