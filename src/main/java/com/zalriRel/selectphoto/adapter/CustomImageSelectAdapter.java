/*
 * Shows image thumbnails in a grid, each loaded from the image's path by Glide with a placeholder
 * and center cropping. As in the album adapter, views are inflated once and keep a ViewHolder in
 * their tag. The square size is applied to the surrounding FrameLayout, not the image itself, and
 * setLayoutParams changes it for later binds. releaseResources nulls the list and the context, so
 * no binding may follow that call.
 */
package com.zalriRel.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalriRel.R;
import com.zalriRel.selectphoto.model.Image;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends BaseAdapter {
    private static class ViewHolder {
        public ImageView imageView;
        public FrameLayout layoutItem;
    }

    ArrayList<Image> images;
    int sizeItem;
    protected LayoutInflater layoutInflater;
    Context context;

    public CustomImageSelectAdapter(Context context_, ArrayList<Image> images_, int sizeItem_) {
        super();
        sizeItem = sizeItem_;
        images = images_;
        this.layoutInflater = LayoutInflater.from(context_);
        this.context = context_;
    }

    public Image getItem(int position) {
        return this.images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return this.images.size();
    }

    public View getView(final int position, View view, ViewGroup parent) {
        CustomImageSelectAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            viewHolder = new CustomImageSelectAdapter.ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            viewHolder.layoutItem = (FrameLayout) view.findViewById(R.id.layoutItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CustomImageSelectAdapter.ViewHolder) view.getTag();
        }
        // Sizing the container lets the image fill it through the layout; sizeItem 360 gives a 360
        // by 360 cell.
        viewHolder.layoutItem.getLayoutParams().width = sizeItem;
        viewHolder.layoutItem.getLayoutParams().height =sizeItem;
        // The placeholder shows while Glide loads, which also covers a recycled cell so it does
        // not keep showing its previous image.
        Glide.with(context).load(images.get(position).path).placeholder(R.drawable.image_placeholder).centerCrop().into(viewHolder.imageView);
        return view;
    }
    /**
     * The new size applies only from the next getView call onward.
     */
    public void setLayoutParams(int w) {
        sizeItem =w;
    }

    public void releaseResources() {
        images = null;
        context=null;
    }



}
