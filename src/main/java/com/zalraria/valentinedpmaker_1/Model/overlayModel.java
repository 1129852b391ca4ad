/*
 * Pairs two drawable ids for one frame: thumb for the picker cell in OverlayAdpter, and frame for
 * the full-size overlay. Both are fixed at construction.
 */
package com.zalraria.valentinedpmaker_1.Model;

/**
 * A frame: the thumbnail shown in the strip and the full frame drawn over the photo.
 */
public class overlayModel {
    private final int thumb;
    private final int frame;

    public overlayModel(int thumb, int frame) {
        this.thumb = thumb;
        this.frame = frame;
    }

    public int getThumb() {
        return thumb;
    }

    public int getFrame() {
        return frame;
    }
}
