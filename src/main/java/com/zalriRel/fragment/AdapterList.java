/*
 * Builds rows for a list of InforListNew entries, sizing everything from the static
 * MenuActivity.heightScreen rather than from constructor arguments. Each row holds the icon on the
 * left, a download badge on the right and the entry name in black text between them. The icon is
 * fetched with Glide from the group sticker icon URL. No click handling is attached here.
 */
package com.zalriRel.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalriRel.AppUtil;
import com.zalriRel.MenuActivity;
import com.zalriRel.R;
import com.zalriRel.lib.Util;

import java.util.ArrayList;

public class AdapterList extends BaseAdapter {
	ArrayList<InforListNew> listArray;
	private Context activity;
	/**
	 * Static, so each new adapter replaces the inflater that all instances use.
	 */
	private static LayoutInflater inflater = null;
	ImageView imageDownload = null;
	String style;

	public AdapterList(Context activity, ArrayList<InforListNew> listArray) {
		this.activity = activity;
		this.listArray = listArray;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listArray.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRot = (FrameLayout) itemView.findViewById(R.id.layoutRoot);
		
		// Row height is 20% of screen height, 384 px for a 1920 px screen; the icon is 16%, or 307
		// px square.
		layoutRot.getLayoutParams().height = (int)(MenuActivity.heightScreen * 0.2f);
		ImageView imageView = new ImageView(activity);
		LayoutParams param = new LayoutParams(
				(int) (MenuActivity.heightScreen * 0.16f),
				(int) (MenuActivity.heightScreen * 0.16f));
		param.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(param);
		layoutRot.addView(imageView);

		ImageView imageDownload = new ImageView(activity);
		// The badge keeps a 400:150 aspect ratio: its height is 6% of screen height and its width
		// 8/3 of that, so 115 by 307 px on a 1920 px screen, with a 1% right margin.
		LayoutParams param2 = new LayoutParams(
				(int) (MenuActivity.heightScreen * 0.06f * 400f / 150f),
				(int) (MenuActivity.heightScreen * 0.06f));
		param2.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		param2.rightMargin = (int) (MenuActivity.heightScreen * 0.01);
		imageDownload.setLayoutParams(param2);
		layoutRot.addView(imageDownload);
		imageDownload.setBackgroundResource(R.drawable.icon_download_new);
		// The first size passed, 17% of screen height, is just larger than the 16% icon width.
		TextView name = Util.createTextViewCENTERLEFT(activity,
				(int)(MenuActivity.heightScreen * 0.17f),
				(int)(MenuActivity.heightScreen * 0.0),
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		name.setText(listArray.get(position).name);
		name.setTextColor(Color.parseColor("#000000"));
		layoutRot.addView(name);

		Glide.with(activity)
		.load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(listArray.get(position).icon))
		.into(imageView);
		return itemView;
	}

	
}
