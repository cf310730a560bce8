/*
 * Lists the picked pictures in a three-column grid under a top bar and ends with a choice for its
 * caller. The list length comes from GalleryActivity.listSelectPaht, and the files basic1 to
 * basicN are assumed to be there without any check. Tapping a cell and pressing next both end with
 * RESULT_OK, so the caller can tell them apart only by the index value; back finishes without
 * setting a result.
 */
package com.zalriRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalriRel.lib.Util;
import com.zalriRel.selectphoto.adapter.GridViewAdapter;

import java.util.ArrayList;

/**
 * Shows the copied picks (image_temp/basic1..N.jpg) in order. Tapping a picture returns its index
 * in "index_name" for the editor; next writes the pictures in grid order to input_image/0..N-1.jpg
 * and returns -2, which makes the video.
 */
public class GridChangeActivity extends Activity {
	final String KEY_INDEX_NAME = "index_name";
	ArrayList<String> listImage = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#d5d5d5"));
		// Screen sizes are read from MenuActivity's static fields, not measured here.
		int width = MenuActivity.witdhScreen, height = MenuActivity.heightScreen;
		int heightTop = (int) (height * 0.08);

		// Numbering starts at 1, so three picks give basic1, basic2 and basic3, each followed by
		// AppConst.prefixImageJPG.
		for (int i = 1; i <= GalleryActivity.listSelectPaht.size(); i++) {
			listImage.add(AppUtil.getPath_ImageTemp("basic" + i + AppConst.prefixImageJPG));
		}
		GridView gridView = new GridView(this);
		// The grid's height leaves out the top bar, and the top margin moves the grid down below
		// it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height - heightTop);
		params.topMargin = heightTop;
		gridView.setLayoutParams(params);
		gridView.setNumColumns(3);
		gridView.setAdapter(new GridViewAdapter(this, listImage, 3));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra(KEY_INDEX_NAME, position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		layoutRoot.addView(gridView);

		// Added after the grid, so in the FrameLayout the bar is drawn on top of it.
		FrameLayout layerTop = Util.createLayerTop(this, 0, 0, width, heightTop);
		layerTop.setBackgroundColor(Color.parseColor("#282828"));
		layoutRoot.addView(layerTop);
		ImageView iconBack = Util.createImageViewLeftTOP(this, 0, 0, heightTop, heightTop);
		iconBack.setBackgroundResource(R.drawable.icon_back);
		iconBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layerTop.addView(iconBack);
		ImageView iconNext = Util.createImageViewRightTop(this, 0, 0, heightTop, heightTop);
		iconNext.setBackgroundResource(R.drawable.icon_next_select);
		iconNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pictures of an earlier, longer slideshow would otherwise join this one.
				String dir = AppUtil.get_PathInput_Image();
				Util.deleteDir(new java.io.File(dir));
				// Output names start at 0: the picture at list index 0 becomes "0" plus
				// AppConst.prefixImageJPG, and so on, which keeps the grid order.
				for (int i = 0; i < listImage.size(); i++) {
					Util.copyFile(listImage.get(i), dir, i + AppConst.prefixImageJPG);
				}
				Intent intent = new Intent();
				// -2 can never be a grid position, so it cannot be mistaken for a tap.
				intent.putExtra(KEY_INDEX_NAME, -2);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		layerTop.addView(iconNext);
	}
}
