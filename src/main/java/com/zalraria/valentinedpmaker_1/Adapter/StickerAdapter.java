/*
 * Reuses EffectAdapter unchanged: each Integer in the list is a drawable id, shown in a padded
 * ImageView cell.
 */
package com.zalraria.valentinedpmaker_1.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows each sticker drawable in a grid cell.
 */
public class StickerAdapter extends EffectAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, stickers);
    }
}
