/*
 * Defines a single callback that receives one animated entity. ShapePool's version frees that
 * entity back into its pool.
 */
package com.android.igetu.core.render.factory;

import com.android.igetu.core.g.animation.AnimatedEntity;

public interface Applier {
    void apply(AnimatedEntity entity);
}
