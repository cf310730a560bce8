/*
 * Reads "link" and "style" from the intent and shows a two-column grid whose cells are half the
 * screen width square. It then starts an async loader that fills listItem, the same list the
 * adapter reads, so the grid's items come from that loader.
 */
package com.zalriRel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zalriRel.fragment.AdapterFrame;
import com.zalriRel.fragment.InforBorder;

import java.util.ArrayList;

/**
 * The frames of one style ("style", loaded from "link") in a two-column grid. The built-in
 * "video_frame" style loads through LoadFrameThread, every other style through LoadFrameThread2.
 */
public class ListFrameActivity extends Activity {
	/**
	 * Static, so other classes can reach the adapter; every onCreate replaces it with the newest
	 * screen's adapter.
	 */
	public static AdapterFrame adapterFrame;
	ArrayList<InforBorder> listItem = new ArrayList<InforBorder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#d5d5d5"));
		Display display = getWindowManager().getDefaultDisplay();
		int witdhScreen = display.getWidth();
		String link = getIntent().getStringExtra("link");
		String style = getIntent().getStringExtra("style");

		GridView gridView = new GridView(this);
		gridView.setNumColumns(2);
		layoutRoot.addView(gridView);
		adapterFrame = new AdapterFrame(this, style, listItem, witdhScreen / 2, witdhScreen / 2);
		gridView.setAdapter(adapterFrame);
		// A contains check, not equals, so any style name that includes "video_frame" uses the
		// first loader; the "style" extra must be present, since calling contains on null throws.
		if (style.contains("video_frame")) {
			new LoadFrameThread(this, link, listItem).execute();
		} else {
			new LoadFrameThread2(this, style, link, listItem).execute();
		}
	}
}
