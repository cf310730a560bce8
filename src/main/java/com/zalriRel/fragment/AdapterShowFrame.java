/*
 * Shows saved results as grid cells, each holding a square layer with 1 px padding and a thumbnail
 * of the file at source_link. The thumbnail is loaded only when that file exists. Tapping opens
 * SaveActivity2 for .mp4 paths and SaveActivity for everything else. Cells for .mp4 files also get
 * a play icon from the bundled icon_video.png asset, drawn above the thumbnail.
 */
package com.zalriRel.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.zalriRel.R;
import com.zalriRel.SaveActivity2;
import com.zalriRel.collagephoto.SaveActivity;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterShowFrame extends BaseAdapter {
	/**
	 * Here source_link holds a local file path, used both for loading the thumbnail and as the
	 * extra passed on tap.
	 */
	ArrayList<InforBorder> listArray;
	private Context activity;
	private static LayoutInflater inflater = null;
	int sizex, sizey;
	ImageView imageDownload = null;

	public AdapterShowFrame(Context activity,
			ArrayList<InforBorder> listArray, int sizex, int sizey) {
		this.activity = activity;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRot = (FrameLayout) itemView
				.findViewById(R.id.layoutRoot);
		layoutRot.getLayoutParams().width = sizex;
		layoutRot.getLayoutParams().height = sizey;
		// The layer is sizex square whatever sizey is; the thumbnail and the play icon are both
		// added to it, not to the root.
		FrameLayout layerSquare = Util.createLayer(activity, 0, 0, sizex, sizex);
		layoutRot.addView(layerSquare);
		layerSquare.setPadding(1, 1, 1, 1);
		layoutRot.setBackgroundResource(R.drawable.item_background_photo);
		ImageView image = new ImageView(activity);
		// The thumbnail is 86% of sizex, for example 344 px for a 400 px cell.
		LayoutParams param = new LayoutParams(
				(int) (sizex * 0.86), (int) (sizex * 0.86));
		param.gravity = Gravity.CENTER;
		image.setScaleType(ScaleType.FIT_CENTER);
		image.setLayoutParams(param);
		layerSquare.addView(image);
		// When the file is missing, the image stays empty but its tap handler is still attached.
		if (Util.checkExitFile(listArray.get(position).source_link)) {
			Glide.with(activity).load(Uri.fromFile(new File(
					listArray.get(position).source_link))).into(image);
		}
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This click test and the play-icon test below both need ".mp4". Changing either
				// one changes which items get which treatment.
				if (listArray.get(position).source_link.contains(".mp4")) {
					Intent intent = new Intent(activity,
							SaveActivity2.class);
					intent.putExtra("KEY_LINK_VIDEO",
							listArray.get(position).source_link);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity,
							SaveActivity.class);
					// Photos pass their path under linksave, whereas videos pass theirs under
					// KEY_LINK_VIDEO.
					intent.putExtra("linksave", listArray.get(position).source_link);
					activity.startActivity(intent);
				}
			}
		});
		// video items get a play icon on top of the thumbnail
		if (listArray.get(position).source_link.contains(".mp4")) {
			// Added after the thumbnail, so FrameLayout draws it on top; it is 0.3 of sizex, 120
			// px for a 400 px cell.
			final ImageView videoImage = new ImageView(activity);
			LayoutParams paramv = new LayoutParams(
					(int) (sizex * 0.3), (int) (sizex * 0.3));
			paramv.gravity = Gravity.CENTER;
			videoImage.setScaleType(ScaleType.FIT_CENTER);
			videoImage.setLayoutParams(paramv);
			layerSquare.addView(videoImage);
			Glide.with(activity).load(Uri.parse("file:///android_asset/icon_menu/icon_video.png"))
			.into(videoImage);
		}
		return itemView;
	}
}
