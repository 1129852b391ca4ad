/*
 * Builds the font picker's cells. Each cell is a centred TextView reading "Abc" in the typeface
 * loaded from the asset path at that position. getItem returns the path itself, so a click handler
 * receives the chosen font's asset path.
 */
package com.zalraria.valentinedpmaker_1.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A grid cell per font file under assets, showing a short sample in that font.
 */
public class CardFontStyleAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fonts;

    public CardFontStyleAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise a new one is made, with no
        // layout params set here.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(22);
        textView.setText("Abc");
        // A Typeface is built from the asset each time a cell is bound. A path that isn't under
        // assets makes createFromAsset throw.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return textView;
    }
}
