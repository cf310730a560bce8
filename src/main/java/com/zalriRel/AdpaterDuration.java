/*
 * Adapts a list of ItemDuration entries for a list view, showing each as a CheckedTextView row
 * whose text is the item name and whose check mark and background colour follow the item's check
 * flag. Inflated rows are recycled, and each row keeps a ViewHolder in its tag so its text view is
 * looked up only once.
 */
package com.zalriRel;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalriRel.lib.ItemDuration;

import java.util.ArrayList;

public class AdpaterDuration extends BaseAdapter {
    boolean change;
    private Context mContext;
    /**
     * The caller's list object is kept, not a copy, so edits the caller makes to it show up in
     * getCount and getView.
     */
    private final ArrayList<ItemDuration> imageLink;
    private LayoutInflater mInflater;
    AssetManager manager;
    ViewHolder holder;


    public AdpaterDuration(Context mContext, ArrayList<ItemDuration> imageLink) {
        this.mContext = mContext;
        this.imageLink = imageLink;
        this.manager = this.mContext.getAssets();
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return this.imageLink.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imageLink.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The holder field is reset and reassigned on every call, so it only describes the row
        // being bound in the current call.
        holder = null;
        if (convertView == null) {
            new View(this.mContext);
            // attachToRoot is false, so the parent supplies layout params but the row is returned
            // to the list rather than added here.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_item_duration, parent, false);
            holder = new ViewHolder();
            holder.text = (CheckedTextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(this.imageLink.get(position).getName());
        holder.text.setChecked(this.imageLink.get(position).getCheck());

        // Both branches set a colour because a recycled row still carries the previous item's
        // background.
        if (this.imageLink.get(position).getCheck()) {
            holder.text.setBackgroundColor(Color.parseColor("#acefe0"));
        }else {
            holder.text.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    protected class ViewHolder {
        public CheckedTextView text;
    }
}
