/*
 * Feeds a grid of other apps. Each cell inflates item_app, loads its icon from a URL with Picasso
 * and shows the app's name. The three lists are read by the same index, so they must have equal
 * length. The count comes from names, while getItem returns the entry in urls, which is what a
 * click handler gets for a position.
 */
package com.zalraria.valentinedpmaker_1.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalraria.valentinedpmaker_1.R;

import java.util.ArrayList;

/**
 * A grid cell per app: its icon, loaded from its URL, and its name. The three lists run in step.
 */
public class AppList_AdapterBack extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> urls;
    private final ArrayList<String> icons;
    private final ArrayList<String> names;

    public AppList_AdapterBack(Context context, ArrayList<String> urls, ArrayList<String> icons, ArrayList<String> names) {
        this.context = context;
        this.urls = urls;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // Because the count comes from names, a shorter urls or icons list makes getItem or
        // getView throw at the positions it lacks.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. A new one is inflated with attach set to false, so
        // parent only supplies its layout params.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        // Picasso loads the icon asynchronously into the view. Loading into a recycled cell
        // replaces that cell's earlier request.
        Picasso.with(context).load(icons.get(position)).into((ImageView) view.findViewById(R.id.app_icon));
        ((TextView) view.findViewById(R.id.app_name)).setText(names.get(position));
        return view;
    }
}
