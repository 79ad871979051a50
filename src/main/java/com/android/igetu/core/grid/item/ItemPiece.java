package com.android.igetu.core.grid.item;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.state.PageState;

/**
 * A sprite drawn from the images of one page state's style; the dash pattern track picks the
 * image, the first one without a track.
 */
public class ItemPiece extends MapItem {
    private final BufferedDrawable[] frames;
    private final PageState state;

    public ItemPiece(BufferedDrawable[] frames, GridCell cell, PageState state) {
        super(cell);
        this.frames = frames;
        this.state = state;
    }

    @Override
    public CacheItem getCacheItem(long time) {
        return frames[frameTrack == null ? 0 : frameTrack.valueAt(time)];
    }
}
