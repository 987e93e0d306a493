/*
 * A grid adapter that shows one icon per drawable in a list it shares with its caller, so any
 * change to that list changes what the grid shows once it is redrawn.
 */
package com.ralretia.cooler.ui.hightemperature;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralretia.cooler.R;

import java.util.List;

public class IconGridAdapter extends BaseAdapter {

    /**
     * Only holds the icon view bound most recently; each getView call overwrites it.
     */
    private ImageView iconView;
    private List<Drawable> drawables;
    private Context context;
    public LayoutInflater inflater;

    public IconGridAdapter(Context context, List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must be in 0..getCount()-1, or List.get throws.
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so IDs are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is inflated on every call, ignoring convertView. The null parent means
        // the item root's layout params are not applied by the inflater.
        View view = inflater.inflate(R.layout.high_temperature_gridview_item, null);
        iconView = view.findViewById(R.id.view_item);
        iconView.setImageDrawable(drawables.get(position));
        return view;
    }
}
