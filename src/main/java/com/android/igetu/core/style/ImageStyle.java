/*
 * Shape style with kind 0 that names an image resource, and its int width and height are stored as
 * floats.
 */
package com.android.igetu.core.style;

import com.android.resource.file.Resource;

public class ImageStyle extends ShapeStyle {
    private Resource image;

    public ImageStyle(Resource image, int width, int height) {
        super(0, width, height);
        this.image = image;
    }

    public Resource getImage() {
        return image;
    }
}
