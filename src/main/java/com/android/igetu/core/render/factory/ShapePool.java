/*
 * Pools animated entities, and its Applier callback returns the given entity to the pool.
 */
package com.android.igetu.core.render.factory;

import com.android.igetu.core.g.animation.AnimatedEntity;

public class ShapePool extends Pool<AnimatedEntity> implements Applier {
    public ShapePool() {
        super();
    }

    /**
     * Keeps at most maxObjects freed entities, starting with room for 16.
     */
    public ShapePool(int maxObjects) {
        super(16, maxObjects);
    }

    protected AnimatedEntity createShape() {
        return null;
    }

    @Override
    public void apply(AnimatedEntity shape) {
        free(shape);
    }

    @Override
    protected AnimatedEntity newObject() {
        return createShape();
    }
}
