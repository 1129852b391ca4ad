/*
 * Shows each frame's thumbnail by mapping an overlayModel at a position to its thumb id. getItem
 * still returns the whole overlayModel, so a click handler can reach its full frame.
 */
package com.zalraria.valentinedpmaker_1.Adapter;

import android.content.Context;

import com.zalraria.valentinedpmaker_1.Model.overlayModel;

import java.util.ArrayList;

/**
 * Shows each frame's thumbnail.
 */
public class OverlayAdpter extends EffectAdapter {
    public OverlayAdpter(Context context, ArrayList<overlayModel> overlays) {
        super(context, overlays);
    }

    @Override
    int getDrawable(int position) {
        return ((overlayModel) items.get(position)).getThumb();
    }
}
