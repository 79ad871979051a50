/*
 * A concrete Mesh with no state of its own, which GridMesh.createGrid fills as a unit grid.
 */
package com.android.igetu.core.scene;

class FlatGridMesh extends Mesh {
}
