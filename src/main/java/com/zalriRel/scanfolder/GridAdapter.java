/*
 * Feeds a grid of GridViewItem thumbnails. Each cell inflates grid_item once and is reused after
 * that. On every bind the cell's image is made a square a quarter of the width given to the
 * constructor, and the item's path is handed to the shared loader to fill it.
 */
package com.zalriRel.scanfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalriRel.R;
import com.zalriRel.LOADERCACHE;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	List<GridViewItem> items;
	LOADERCACHE imageLoader;
	LayoutInflater inflater;
	int widht;
	public GridAdapter(Context con, LOADERCACHE loader,
			List<GridViewItem> itemss, int w) {
		items = itemss;
		widht = w;

		imageLoader = loader;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.grid_item, null);
		}

		ImageView image = (ImageView) convertView
				.findViewById(R.id.imageView);
		image.setAlpha((float) 0.8);
		// The size is set again on every bind, because a recycled cell arrives with whatever size
		// it last had; for w = 1080 each cell is 270 by 270.
		image.getLayoutParams().width = widht /4;
		image.getLayoutParams().height = widht/4;
		
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// The third argument is width / 8, so 135 for w = 1080.
		imageLoader.DisplayImage(items.get(position).getPath(), image,widht/8);
		return convertView;
	}

}
