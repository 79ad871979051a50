/*
 * A marker type: it adds nothing to Pool.Poolable.
 */
package com.android.igetu.core.scene;

import com.android.igetu.core.render.factory.Pool;

public interface MeshListener extends Pool.Poolable {
}
