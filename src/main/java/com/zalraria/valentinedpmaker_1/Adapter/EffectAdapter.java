/*
 * Backs image strips. Each cell is an ImageView with 4dp padding that shows the drawable
 * getDrawable picks for its position. By default the items are Integer resource ids used directly.
 * OverlayAdpter and StickerAdapter share this getView through the package-private constructor, and
 * OverlayAdpter also overrides getDrawable.
 */
package com.zalraria.valentinedpmaker_1.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item as a drawable in an ImageView. The items here are drawable ids; subclasses
 * that hold other items say which drawable each one shows.
 */
public class EffectAdapter extends BaseAdapter {
    final Context context;
    /**
     * Held as List<?> so subclasses can store other item types. getDrawable is the only place that
     * interprets an item.
     */
    final List<?> items;

    public EffectAdapter(Context context, ArrayList<Integer> drawables) {
        // The cast selects the package-private constructor. Without it, this call would resolve to
        // this same constructor.
        this(context, (List<?>) drawables);
    }

    EffectAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    int getDrawable(int position) {
        // Unboxes the item, so any non-Integer item throws ClassCastException here unless a
        // subclass overrides this method.
        return (Integer) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Converts 4dp to pixels; for example, density 2.0 gives 8 px on each side.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(getDrawable(position));
        return imageView;
    }
}
