/*
 * Feeds list rows built from GridViewItem entries, and renders directories and files differently.
 * A directory row loads its cover image (pathImage) and shows its name with a count. A file row
 * loads its own path and hides the title. Rows are inflated from list_item only when no recycled
 * view is supplied.
 */
package com.zalriRel.scanfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriRel.R;
import com.zalriRel.LOADERCACHE;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	List<GridViewItem> items;
	LOADERCACHE imageLoader;
	LayoutInflater inflater;
	int widht;

	public ListAdapter(Context con, LOADERCACHE loader,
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

			convertView = inflater.inflate(R.layout.list_item, null);

		}
		ImageView image = (ImageView) convertView
				.findViewById(R.id.imageTitle);
		TextView tx = (TextView) convertView.findViewById(R.id.nameTitle);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The title is made visible or invisible explicitly in each branch, because a recycled row
		// may come from the other kind of entry.
		if (items.get(position).isDirectory()) {
			tx.setVisibility(TextView.VISIBLE);
			GridViewItem item = items.get(position);
			// This uses pathImage, which is null when the item came from the three-argument
			// constructor.
			imageLoader.DisplayImage(items.get(position).getPathImage(), image,widht/6);
			image.getLayoutParams().width =widht/4;
			image.getLayoutParams().height =widht/4;
			// This gives text such as "Photos (12)" for a folder named Photos whose numberSub is
			// 12.
			tx.setText(items.get(position).getName()
					+ " ("
					+ item.getNumberSub()
					+ ")");

		} else {
			// The file branch passes a fixed 250 and does not set a size, so a recycled row keeps
			// the width/4 size it got as a directory row.
			imageLoader.DisplayImage(items.get(position).getPath(), image,250);
			tx.setVisibility(TextView.INVISIBLE);
		}

		return convertView;
	}
	

}
