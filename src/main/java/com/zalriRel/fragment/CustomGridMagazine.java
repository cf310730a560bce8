/*
 * Adapts a String array to rows of R.layout.magazine_item_list, each showing one string beside an
 * image sized from ListMusicActivity.width. getView inflates a row once and keeps its views in a
 * ViewHolder stored as the row's tag, so a recycled row only has its image size and text set
 * again. changeColor is a separate helper that tints an ImageView's drawable.
 */
package com.zalriRel.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriRel.ListMusicActivity;
import com.zalriRel.R;

public class CustomGridMagazine extends BaseAdapter {
	private Context mContext;
	private final String[] imageLink;
	private LayoutInflater mInflater;
	boolean change;
	AssetManager manager;

	public CustomGridMagazine(Context c, String[] letters, boolean change) {
		mContext = c;
		this.change = change;
		this.imageLink = letters;
		manager = mContext.getAssets();
		mInflater = LayoutInflater.from(c);

	}

	@Override
	public int getCount() {
		// One row per array element; an empty array gives an empty grid.
		return imageLink.length;
	}

	@Override
	public Object getItem(int arg0) {

		return imageLink[arg0];
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	// create a row view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			convertView = new View(mContext);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.magazine_item_list, parent, false);

			holder = new ViewHolder();
			holder.imageframe = (ImageView) convertView
					.findViewById(R.id.grid_image);
			holder.textGrid = (TextView) convertView
					.findViewById(R.id.grid_text);

			// The image is a square a tenth of ListMusicActivity.width on each side: a width of
			// 1080 gives 108 by 108.
			holder.imageframe.getLayoutParams().width = (int) (ListMusicActivity.width*0.1);
			holder.imageframe.getLayoutParams().height = (int) (ListMusicActivity.width*0.1);
			if (position == 0) {
				holder.textGrid.setText(imageLink[position]);
			}
			else {
				holder.textGrid.setText(imageLink[position]);
			}

			convertView.setTag(holder);
		} else {
			// This holder is the one set as the tag when the row was inflated, so the same image
			// and text views are reused with the new position's string.
			holder = (ViewHolder) convertView.getTag();

			holder.imageframe.getLayoutParams().width = (int) (ListMusicActivity.width*0.1);
			holder.imageframe.getLayoutParams().height = (int) (ListMusicActivity.width*0.1);
			if (position == 0) {
				holder.textGrid.setText(imageLink[position]);
							
			}
			else {
				holder.textGrid.setText(imageLink[position]);
				}
		}

		return convertView;
	}

	protected class ViewHolder {

		public ImageView imageframe;
		public TextView textGrid;
	}

	public void changeColor(ImageView bttn, Bitmap bmImg) {
		// getCurrent takes the drawable now shown, such as the active state of a state list; it is
		// tinted light grey over its own pixels and then also set as the button's background.
		Drawable draw = bttn.getDrawable().getCurrent();
		draw.setColorFilter(Color.parseColor("#d3d3d3"),
				PorterDuff.Mode.SRC_ATOP);
		bttn.setBackgroundDrawable(draw);

	}

}
