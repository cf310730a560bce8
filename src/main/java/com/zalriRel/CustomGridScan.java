/*
 * Turns a list of File objects into list rows, each a horizontal row holding a square icon and the
 * file name in white 16 sp text. Rows are built in code the first time and reused through
 * convertView afterwards, so getView depends on the icon being child 0 and the name child 1. The
 * adapter keeps the caller's list itself, so later changes to it appear only once the view asks
 * for the rows again.
 */
package com.zalriRel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per File of the shared list: a folder or file icon, then the name. With showIcon false
 * the rows hold the name only.
 */
public class CustomGridScan extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<File> listFile;
	private final boolean showIcon;

	public CustomGridScan(Context mContext, ArrayList<File> listFile, boolean showIcon) {
		this.mContext = mContext;
		this.listFile = listFile;
		this.showIcon = showIcon;
	}

	@Override
	public int getCount() {
		return listFile.size();
	}

	@Override
	public Object getItem(int position) {
		return listFile.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the place in the list, not the file.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		ImageView icon;
		TextView name;
		if (convertView == null) {
			// Ten density-independent pixels in screen pixels; at density 2 this is 20 px, which
			// makes the icon 80 px square.
			int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			icon = new ImageView(mContext);
			row.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
			name = new TextView(mContext);
			name.setTextColor(Color.WHITE);
			name.setTextSize(16);
			name.setPadding(pad, 0, 0, 0);
			row.addView(name, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			// A reused row is assumed to be one built above: the cast and both getChildAt calls
			// rely on that layout.
			row = (LinearLayout) convertView;
			icon = (ImageView) row.getChildAt(0);
			name = (TextView) row.getChildAt(1);
		}
		File file = listFile.get(position);
		// Set on every call because a reused row keeps the visibility and colour of whatever file
		// it showed before.
		icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
		// Folders get a yellow square, files a grey one.
		icon.setBackgroundColor(Color.parseColor(file.isDirectory() ? "#f4c542" : "#9e9e9e"));
		name.setText(file.getName());
		return row;
	}
}
