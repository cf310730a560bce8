/*
 * Builds grid cells for border frames, each inflated from item_list_frame, sized sizex by sizey,
 * with a centered loading spinner under a frame thumbnail. The thumbnail comes from bundled assets
 * first, then from a previously downloaded frame file, then from a remote icon URL. Only the
 * remote case adds a download badge, which it also stores in the shared imageDownload field.
 * Tapping a thumbnail whose frame is not on disk opens a progress dialog and runs
 * DownloadFileBorder. Dismissing that dialog either cancels the download and removes partial
 * files, or refreshes the list so the cell switches to its on-disk branch.
 */
package com.zalriRel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.zalriRel.AppUtil;
import com.zalriRel.DialogMessageDown;
import com.zalriRel.LOADERCACHE;
import com.zalriRel.MenuActivity;
import com.zalriRel.R;
import com.zalriRel.lib.Util;
import com.zalriRel.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

public class AdapterFrame extends BaseAdapter {
	/**
	 * Entries are read by position: source_link names the frame file that is checked and
	 * downloaded, and icon_link names its thumbnail.
	 */
	ArrayList<InforBorder> listArray;
	private Context activity;
	private static LayoutInflater inflater = null;
	/**
	 * Cell width and height in pixels; every inner size below is a fraction of sizex, so sizey
	 * only affects the outer cell.
	 */
	int sizex, sizey;
	/**
	 * Set by getView whenever a cell falls through to the remote-icon branch; the click handler
	 * starts a download only while this is non-null, and hands it to DownloadFileBorder.
	 */
	ImageView imageDownload = null;
	String style;
	/**
	 * A single ThreeBounce drawable is used as the indeterminate drawable of every cell's spinner.
	 */
	ThreeBounce threeBounce = new ThreeBounce();

	public AdapterFrame(Context activity, String style,
			ArrayList<InforBorder> listArray, int sizex, int sizey) {
		this.activity = activity;
		this.sizex = sizex;
		this.style = style;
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
		// Returns the position itself rather than the InforBorder; code that needs the entry reads
		// listArray directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no view state
		// carries over between positions.
		View itemView = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRot = (FrameLayout) itemView
				.findViewById(R.id.layoutRoot);
		layoutRot.getLayoutParams().width = sizex;
		layoutRot.getLayoutParams().height = sizey;

		// The spinner is added before the image, so FrameLayout draws the thumbnail over it; with
		// sizex 300 the spinner is 90 px square and the image 270 px.
		SpinKitView spinKit = new SpinKitView(activity);
		LayoutParams layoutParams = new LayoutParams(
				(int) (sizex * 0.3), (int) (sizex * 0.3));
		layoutParams.gravity = Gravity.CENTER;
		spinKit.setLayoutParams(layoutParams);
		spinKit.setIndeterminateDrawable(threeBounce);
		layoutRot.addView(spinKit);

		layoutRot.setBackgroundColor(Color.parseColor("#efefef"));
		final ImageView image = new ImageView(activity);
		LayoutParams param = new LayoutParams(
				(int) (sizex * 0.9), (int) (sizex * 0.9));
		param.gravity = Gravity.CENTER;
		image.setScaleType(ScaleType.FIT_CENTER);
		image.setLayoutParams(param);
		layoutRot.addView(image);

		image.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String nameFrame = AppUtil.get_Path_Border_Theme() + "/"
						+ listArray.get(position).source_link;
				if (Util.checkExitFile(nameFrame)) {
					String sourceLink = listArray.get(position).source_link;
				} else {
					// The download path runs only after some cell's remote-icon branch has created
					// a badge.
					if (imageDownload != null) {
						final CircularProgressBar circularProgressBar = new CircularProgressBar(
								activity);
						// The dialog is 90% of screen width wide and two thirds of that high: a
						// 1080 px screen gives 972 by 648.
						Dialog dialog = DialogMessageDown
								.createDialogDownload(
										activity,
										circularProgressBar,
										(int) (MenuActivity.witdhScreen * 0.9),
										(int) (MenuActivity.witdhScreen * 0.9
												* 3 / 4.5f));
						dialog.show();
						circularProgressBar.setProgress(0);

						// The marker name swaps .png for _tst, so frame_a.png becomes frame_a_tst;
						// the old marker is deleted, then rewritten with the key W:H:PX:PY, for
						// example 720:1280:10:20.
						String tsName = listArray.get(position).icon_link
								.replace(".png", "_tst");
						String keyName = listArray.get(position).SIZE_W + ":"
								+ listArray.get(position).SIZE_H + ":"
								+ listArray.get(position).PAD_X + ":"
								+ listArray.get(position).PAD_Y;
						Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(tsName)));
						Util.writeToFile(activity,
								AppUtil.get_Path_Border_Theme(tsName), keyName);

						// Styles containing video_frame take their data from
						// getURL_SEVER_DATA_THEME; all other styles use the THEME2 URL.
						final String linkTheme = !style.contains("video_frame")
								? AppUtil.getURL_SEVER_DATA_THEME2(listArray
										.get(position).source_link)
								: AppUtil.getURL_SEVER_DATA_THEME(listArray
										.get(position).source_link);
						final DownloadFileBorder downloadTask = new DownloadFileBorder(
								activity, listArray, position, imageDownload,
								dialog, circularProgressBar, linkTheme,
								listArray.get(position).source_link);
						downloadTask.execute();
						// Saves whatever the thumbnail view currently shows under icon_link in the
						// theme folder, so the on-disk branch of getView has an icon to display
						// once the frame arrives.
						Util.savePhotoBitmapFullPaht(
								Util.getBitmapFromView(image),
								AppUtil.get_Path_Border_Theme(),
								listArray.get(position).icon_link);

						// Dismissal happens both on cancel and on completion, so isFinish decides
						// which applies: an unfinished download is cancelled and its frame and
						// icon paths deleted, while a finished one calls notifyDataSetChanged so
						// getView rebuilds the cell from disk.
						dialog.setOnDismissListener(new OnDismissListener() {
							public void onDismiss(DialogInterface dialogi) {
								if (!downloadTask.isFinish()) {
									downloadTask.cancelDow();
									Toast.makeText(activity,
											"Download is canceled",
											Toast.LENGTH_SHORT).show();
									Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(listArray
											.get(position).source_link)));
									Util.deleteDir(new File(
											AppUtil.get_Path_Border_Theme(listArray
													.get(position).icon_link)));
								} else {
									notifyDataSetChanged();
								}
							}
						});
					}
				}
			}
		});

		// The existence checks use source_link, but the image actually displayed is icon_link from
		// the same place.
		if (Util.assetExists(activity,
				"bother/" + listArray.get(position).source_link)) {
			LOADERCACHE.getInstance(activity).DisplayImage(
					"bother/" + listArray.get(position).icon_link, image, sizex
							/ 2);
		} else {
			if (Util.checkExitFile(AppUtil
					.get_Path_Border_Theme(listArray.get(position).source_link))) {
				LOADERCACHE.getInstance(activity).DisplayImage(
						AppUtil.get_Path_Border_Theme(listArray.get(position).icon_link),
						image, sizex / 2);
			} else {
				// The remote icon URL depends on style: video_frame styles use the theme icon URL,
				// all others the PIP one.
				if (style.contains("video_frame")) {
					Glide.with(activity)
							.load(AppUtil.getURL_SEVER_ICON_THEME(listArray
									.get(position).icon_link)).centerCrop()
							.placeholder(R.drawable.image_placeholder2)
							.crossFade().into(image);
				} else {
					Glide.with(activity)
							.load(AppUtil.getURL_SEVER_ICON_THEME_PIP(listArray
									.get(position).icon_link)).centerCrop()
							.placeholder(R.drawable.image_placeholder2)
							.crossFade().into(image);
				}

				// The badge is sizex/8 square, offset sizex/8 from the top and sizex/13 from the
				// left; for sizex 300 that is 37, 37 and 23 px. Setting gravity after
				// setLayoutParams still takes effect because it is the same params object.
				imageDownload = new ImageView(activity);
				FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(sizex / 8,
						sizex / 8);
				param2.topMargin = sizex / 8;
				param2.leftMargin = sizex / 13;
				imageDownload.setLayoutParams(param2);
				param2.gravity = Gravity.TOP | Gravity.LEFT;
				imageDownload.setBackgroundResource(R.drawable.icon_download_2);
				layoutRot.addView(imageDownload);
			}
		}

		return itemView;
	}
}
