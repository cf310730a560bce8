/*
 * Lays out each file in imageLink as a square grid cell half as wide as the static
 * MyVideoActivity.width, with Glide loading the file itself into a centered image. A new row is
 * inflated on every getView call. getItem returns the File at the requested position.
 */
package com.zalriRel.fragment;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.zalriRel.MyVideoActivity;
import com.zalriRel.R;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

// Adapter showing a thumbnail for each of the given files.
public class AdapterVideo extends BaseAdapter {

	/**
	 * Kept by reference, so getCount and getView see later changes to the list once the adapter is
	 * told to refresh.
	 */
	private final ArrayList<File> imageLink;
	boolean change;
	private MyVideoActivity mContext;
	private LayoutInflater mInflater;
	ViewHolder holder = null;
	

	public AdapterVideo(MyVideoActivity activityStart, ArrayList<File> imageLink, boolean change2) {
		mContext = activityStart;
		change = change2;
		this.imageLink = imageLink;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return imageLink.size();
	}

	public Object getItem(int position) {
		return imageLink.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	protected class ViewHolder {
		public ImageView imageframe;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = mInflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRot = (FrameLayout) itemView
				.findViewById(R.id.layoutRoot);
		// The cell side is half of MyVideoActivity.width; if that is still 0 the cells have no
		// size. A width of 1080 gives 540 px cells and 464 px images (540 x 0.86 = 464.4,
		// truncated).
		layoutRot.getLayoutParams().width = MyVideoActivity.width / 2;
		layoutRot.getLayoutParams().height = MyVideoActivity.width / 2;
		FrameLayout layerSquare = Util.createLayer(mContext, 0, 0, MyVideoActivity.width / 2, MyVideoActivity.width / 2);
		layoutRot.addView(layerSquare);
		// Padding applies to the layer, so the image is centered inside a 1 px inset on every
		// side.
		layerSquare.setPadding(1, 1, 1, 1);
		layoutRot.setBackgroundResource(R.drawable.item_background_photo);
		ImageView image = new ImageView(mContext);
		LayoutParams param = new LayoutParams(
				(int) ((MyVideoActivity.width / 2) * 0.86),(int) ((MyVideoActivity.width / 2) * 0.86));
		param.gravity = Gravity.CENTER;
		image.setScaleType(ScaleType.FIT_CENTER);
		image.setLayoutParams(param);
		layerSquare.addView(image);
		Glide.with(mContext).load(Uri.fromFile(new File(imageLink.get(position).getPath())))
		.into(image);
		return itemView;
	}
}
