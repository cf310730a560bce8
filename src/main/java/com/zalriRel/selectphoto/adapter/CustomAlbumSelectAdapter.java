/*
 * Shows album tiles in a grid, each with a cover image loaded by Glide and the album name
 * underneath. Cell views are inflated once and keep a ViewHolder in their tag, so later binds skip
 * the view lookups. The tile size comes from sizeItem, which the caller can change through
 * setLayoutParams. releaseResources drops the album list and the context, so the adapter must not
 * bind any views after that call.
 */
package com.zalriRel.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalriRel.R;
import com.zalriRel.selectphoto.model.Album;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends BaseAdapter {
    /**
     * Keeps the two child views found on first inflation, so a recycled view needs no findViewById
     * calls.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    protected ArrayList<Album> arrayList;
    int sizeItem;
    protected LayoutInflater layoutInflater;
    Context context;

    public CustomAlbumSelectAdapter(Context context_, ArrayList<Album> arrayList_, int sizeItem_) {
        super();
        sizeItem = sizeItem_;
        arrayList = arrayList_;
        context = context_;
        layoutInflater = LayoutInflater.from(context_);
    }

    public int getCount() {
        return arrayList.size();
    }

    public Album getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final CustomAlbumSelectAdapter.ViewHolder viewHolder;
        // Any exception during binding is caught here and the view is returned as it stands.
        try {
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
                viewHolder = new CustomAlbumSelectAdapter.ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view_album_image);
                viewHolder.textView = (TextView) view.findViewById(R.id.text_view_album_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (CustomAlbumSelectAdapter.ViewHolder) view.getTag();
            }
            // The image is 98% of sizeItem; 300 gives 294 px, which leaves a small margin inside
            // the cell.
            viewHolder.imageView.getLayoutParams().width = (int)(sizeItem *0.98);
            viewHolder.imageView.getLayoutParams().height =(int)(sizeItem *0.98);
            // Text and image are only set for positions inside the current list.
            if (position < arrayList.size()) {
                viewHolder.textView.setText(arrayList.get(position).name);
                Glide.with(context).load(arrayList.get(position).cover).centerCrop().into(viewHolder.imageView);
            }
        } catch (Exception e) {

        }
        return view;

    }
    /**
     * This only changes the field, so the new size applies to cells bound after the call; cells
     * already on screen keep their old size until they are drawn again.
     */
    public void setLayoutParams(int w) {
         sizeItem =w;
    }

    /**
     * After this, getCount and getView would dereference a null list, so the owning view must stop
     * using the adapter first.
     */
    public void releaseResources() {
        arrayList = null;
        context=null;
    }

}
