/*
 * Feeds a grid or list with cells that are vertical LinearLayouts of w by h: an image above a
 * one-line name. Cells the view hands back are reused, and only their image and text are replaced.
 */
package com.zalriRel.ladyload;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One w x h cell per image URL: the image, loaded with Glide, above its name.
 */
public class LazyAdapter extends BaseAdapter {

    Context context;
    String[] imageUrls, names;
    int w, h;
    /**
     * This is read only when a cell is created, so a subclass must change it in its constructor,
     * as BanerAdapter does.
     */
    int textColor = Color.parseColor("#494949");

    public LazyAdapter(Context context, String[] imageUrls, String[] names, int w, int h) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.names = names;
        this.w = w;
        this.h = h;
    }

    public int getCount() {
        // The count follows imageUrls, so names needs at least as many entries.
        return imageUrls.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(w, h));
            // Height 0 with weight 1 gives the image whatever height the name leaves.
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextColor(textColor);
            cell.addView(name, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Glide cancels any earlier load into the same ImageView, so a reused cell doesn't end up
        // showing an older image.
        Glide.with(context).load(imageUrls[position]).into((ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(names[position]);
        return cell;
    }
}
