/*
 * Wraps the array of animation entries; the getter returns the same array reference that was set,
 * null until set.
 */
package com.lannetec.android.main.model.animtor;

public class AnimatorsModel {
    private AnimatorPointModel[] Animators;

    public AnimatorPointModel[] getAnimators() {
        return Animators;
    }

    public void setAnimators(AnimatorPointModel[] animators) {
        Animators = animators;
    }
}
