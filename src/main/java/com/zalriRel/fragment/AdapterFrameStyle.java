/*
 * Builds cells for a list of frame styles, each a white sizex-by-sizey frame holding the style's
 * icon. Tapping an icon opens ListFrameActivity with that style's link and style name. Position 1
 * is handled differently: its cell is collapsed to zero height and passed to the activity's
 * showNativeAd, so the listArray entry at index 1 gets no icon or tap handler. Icons are loaded
 * from bundled assets under style/, then from the local style icon folder, then from the server. A
 * server icon is also written to the local folder along with a key file, so later calls take the
 * local branch, and every load hides the shared load view once its bitmap arrives.
 */
package com.zalriRel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalriRel.AppUtil;
import com.zalriRel.InforStyle;
import com.zalriRel.ListFrameActivity;
import com.zalriRel.ListStyleFrameActivity;
import com.zalriRel.R;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterFrameStyle extends BaseAdapter {
	ArrayList<InforStyle> listArray;
	private ListStyleFrameActivity activity;
	private static LayoutInflater inflater = null;
	int sizex, sizey;
	ImageView imageDownload = null;
	/**
	 * A progress view owned by the activity; each icon callback hides it, so it disappears as soon
	 * as the first icon finishes loading.
	 */
	View load;

	public AdapterFrameStyle(ListStyleFrameActivity activity, View load,
			ArrayList<InforStyle> listArray, int sizex, int sizey) {
		this.activity = activity;
		this.load = load;
		this.sizex = sizex;
		this.sizey = sizey;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.item_list_frame, null);
		final FrameLayout layoutRot = (FrameLayout) itemView
				.findViewById(R.id.layoutRoot);
		layoutRot.setBackgroundColor(Color.WHITE);
		layoutRot.getLayoutParams().width = sizex;
		layoutRot.getLayoutParams().height = sizey;
		if (position == 1) {
			// the second cell hosts the native ad instead of a style icon
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Because sizey * 0 is zero, the cell takes no height unless showNativeAd
					// resizes it.
					layoutRot.getLayoutParams().height = sizey * 0;
					activity.showNativeAd(layoutRot);
				}
			});
		} else {
			final ImageView image = new ImageView(activity);
			LayoutParams param = new LayoutParams(sizex,
					sizey);
			param.gravity = Gravity.CENTER;
			image.setScaleType(ScaleType.FIT_CENTER);
			image.setLayoutParams(param);
			layoutRot.addView(image);
			// The tap forwards this entry's link and style as the link and style extras.
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							ListFrameActivity.class);
					intent.putExtra("link", listArray.get(position).link);
					intent.putExtra("style", listArray.get(position).style);
					activity.startActivity(intent);
				}
			});

			// Assets are checked first, so a bundled icon takes precedence over a downloaded copy
			// with the same name.
			if (Util.assetExists(activity, "style/"
					+ listArray.get(position).icon)) {
				// SimpleTarget receives the decoded bitmap directly, so the image is set by hand
				// and the load view is hidden in the same callback.
				Glide.with(activity)
						.load(Uri.parse("file:///android_asset/style/"
								+ listArray.get(position).icon))
						.asBitmap().into(new SimpleTarget<Bitmap>() {
							@SuppressWarnings("deprecation")
							@Override
							public void onResourceReady(Bitmap resource,
									GlideAnimation<? super Bitmap> glideAnimation) {
								image.setImageBitmap(resource);
								load.setVisibility(View.INVISIBLE);
							}
						});
			} else if (Util.checkExitFile(AppUtil.getPath_Style_icon() + "/"
					+ listArray.get(position).icon)) {
				Glide.with(activity)
						.load(new File(AppUtil.getPath_Style_icon() + "/"
								+ listArray.get(position).icon))
						.asBitmap().into(new SimpleTarget<Bitmap>() {
							@SuppressWarnings("deprecation")
							@Override
							public void onResourceReady(Bitmap resource,
									GlideAnimation<? super Bitmap> glideAnimation) {
								image.setImageBitmap(resource);
								load.setVisibility(View.INVISIBLE);
							}
						});
			} else {
				Glide.with(activity)
						.load(AppUtil
								.getURL_SEVER_ICON_STYLE_FRAME(listArray
										.get(position).icon)).asBitmap()
						.into(new SimpleTarget<Bitmap>() {
							@SuppressWarnings("deprecation")
							@Override
							public void onResourceReady(Bitmap resource,
									GlideAnimation<? super Bitmap> glideAnimation) {
								image.setImageBitmap(resource);
								// The key joins style, link and icon with ::, for example
								// classic::list_a::c1.jpg.
								String key = listArray.get(position).style + "::"
										+ listArray.get(position).link + "::"
										+ listArray.get(position).icon;
								// The marker name strips jpg and appends _ts, so c1.jpg becomes
								// c1._ts and keeps its dot.
								String tsName = listArray.get(position).icon.replace(
										"jpg", "")
										+ "_ts";
								// The old marker and icon are deleted before the new ones are
								// written, so a repeat download replaces files rather than mixing
								// them; once the icon is saved, getView takes the local-file
								// branch.
								Util.deleteDir(new File(AppUtil.getPath_Style_icon() + "/" + tsName));
								Util.deleteDir(new File(AppUtil.getPath_Style_icon() + "/" + listArray.get(position).icon));
								Util.writeToFile(activity, AppUtil.getPath_Style_icon() + "/" + tsName, key);
								Util.savePhotoBitmapFullPaht(resource,
										AppUtil.getPath_Style_icon(),
										listArray.get(position).icon);
								load.setVisibility(View.INVISIBLE);
							}
						});
			}
		}
		return itemView;
	}
}
