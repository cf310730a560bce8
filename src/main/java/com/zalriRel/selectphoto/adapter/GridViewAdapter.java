/*
 * Shows a reorderable grid through the dynamic grid library's base adapter, which holds the items
 * and their order. Each item's toString value is used as the image source for Glide. Each cell is
 * one third of MenuActivity.witdhScreen square, with an edit icon and a number that is the cell's
 * position plus one. ViewHolder finds the child views once per inflated cell and then does all
 * sizing and loading in build.
 */
package com.zalriRel.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalriRel.MenuActivity;
import com.zalriRel.R;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class GridViewAdapter extends BaseDynamicGridAdapter {
    Context context;
    public GridViewAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        GridViewAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_change  , null);
            holder = new GridViewAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewAdapter.ViewHolder) convertView.getTag();
        }
        // getItem comes from the base adapter, so the item here reflects the current order after
        // any drag.
        holder.build(getItem(position).toString(), position);
        return convertView;
    }

    /**
     * This is an inner, non-static class, so build can use the outer adapter's context for Glide.
     */
    private class ViewHolder {
        private ImageView editIcon, image;
        private FrameLayout layout;
        private TextView textNumber;

        private ViewHolder(View convertView) {
            editIcon = (ImageView) convertView.findViewById(R.id.text_name);
            layout = (FrameLayout) convertView.findViewById(R.id.layout_item);
            image = (ImageView) convertView.findViewById(R.id.icon);
            textNumber = (TextView) convertView.findViewById(R.id.text_num);
        }

        void build(final String name, int position) {
            // With a 1080 px screen width, the cell is 360 px and the edit icon 90 px.
            layout.getLayoutParams().width = MenuActivity.witdhScreen / 3;
            layout.getLayoutParams().height = MenuActivity.witdhScreen / 3;
            editIcon.getLayoutParams().width = MenuActivity.witdhScreen / 12;
            editIcon.getLayoutParams().height = MenuActivity.witdhScreen / 12;
            editIcon.setBackgroundResource(R.drawable.icon_edit_change);
            // The number follows the position, so after a reorder each cell shows its new place,
            // for example 1 for the first cell.
            textNumber.setText((position + 1) + "");
            // Disk caching is turned off and the memory cache is skipped, so each bind loads the
            // image again from its source instead of reusing an earlier copy.
            Glide.with(context).load(name).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.image_placeholder).centerCrop().into(image);
        }
    }

}
