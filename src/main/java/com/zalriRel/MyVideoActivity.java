/*
 * Shows a full-screen, two-column grid of the .mp4 files in the video output folder, with a bottom
 * banner ad and a title bar whose back icon and caption both close the screen. initGrid creates
 * the grid and its adapter over listDirectionCurrent. It then starts a LoadFile task, which lists
 * the folder off the main thread and adds each match on the main thread as it is published.
 * Tapping a cell opens SaveActivity2 with that file's path, and update reloads the list from
 * scratch. width and height are static, so they hold the screen size measured by the most recent
 * onCreate.
 */
package com.zalriRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalriRel.fragment.CustomGridMyVideo;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends Activity {
	FrameLayout layoutRoot;
	FrameLayout layoutTitle;
	GridView gridView;
	public static int width, height;
	/**
	 * This list is changed only on the main thread (in update and in LoadFile.onProgressUpdate),
	 * which keeps it in step with the adapter that reads it.
	 */
	public ArrayList<File> listDirectionCurrent = new ArrayList<File>();

	public CustomGridMyVideo adapter;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags are set before the title feature is requested; both come before
		// setContentView, which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_frame_layout);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		this.listDirectionCurrent.clear();
		layoutRoot = (FrameLayout) this.findViewById(R.id.layoutRoot);

		layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.07));
		layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
		TextView text = Util.createTextViewCenter(this, 0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text.setTextColor(Color.parseColor("#3b393a"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		layoutTitle.addView(text);
		layoutRoot.addView(layoutTitle);

		// init adds the back icon and the MY VIDEO caption to the title bar. initGrid needs
		// layoutRoot already found, because it adds the grid to it.
		init(layoutTitle);

		initGrid();

		// banner
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		adView.setLayoutParams(params);
		layoutRoot.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6").build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// The grid height becomes (int)(height - 0.07 * height - banner px). For a 1920 px
				// screen at density 3.0 that is (int)(1920 - 134.4 - 150) = 1635, keeping the 134
				// px top margin used in initGrid.
				Log.i("Ads", "onAdLoaded");
				// Shrink the grid so the banner does not cover it
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						(int) (height - height * 0.07 - convertDipToPixels1(AdSize.BANNER.getHeight())));
				params.gravity = Gravity.TOP;
				params.topMargin = (int) (height * 0.07);
				gridView.setLayoutParams(params);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("Ads", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				Log.i("Ads", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Log.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Log.i("Ads", "onAdClosed");
			}
		});
	}

	public int convertDipToPixels1(float dips) {
		// Rounds positive values to the nearest pixel: 50 dp at density 2.0 gives 100.5, cast to
		// 100.
		return (int) (dips * this.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			// The ad view is paused while the activity is in the background and resumed in
			// onResume after the superclass call.
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume the AdView.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	public void init(FrameLayout layer_title) {
		// The back icon is a square whose side is 6% of the screen height, placed 3% of the width
		// from the left; on a 1080 x 1920 screen that is 115 px at x = 32.
		ImageView imageBack = Util.createImageViewLeft(this, (int) (width * 0.03), (int) (height * 0.0),
				(int) (height * 0.06),(int) (height * 0.06));
		imageBack.setBackgroundResource(R.drawable.back_change);
		layer_title.addView(imageBack);

		TextView text = Util.createTextViewCenter(this, (int) (width * 0.0), (int) (height * 0.0), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		text.setTextColor(Color.parseColor("#3b393a"));
		text.setText("MY VIDEO");
		layer_title.addView(text);

		imageBack.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes ACTION_DOWN, which is what lets this view receive the
				// matching ACTION_UP. The highlight is set on down, and the screen closes on up.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					imageBack.setBackgroundColor(Color.parseColor("#e6f131"));
					break;
				case MotionEvent.ACTION_UP:
					imageBack.setBackgroundColor(Color.parseColor("#ffffff"));
					finish();
					break;
				}
				return true;
			}
		});
		// The caption behaves like the back icon: it highlights on touch down and calls finish on
		// release.
		text.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					text.setTextColor(Color.parseColor("#e6f131"));
					break;
				case MotionEvent.ACTION_UP:
					text.setTextColor(Color.parseColor("#ffffff"));
					finish();
					break;
				}
				return true;
			}
		});

	}

	/**
	 * Empties the list and refreshes the grid first, so old cells disappear, then lists the output
	 * folder again with a new LoadFile; files reappear one at a time as they are published.
	 */
	public void update() {
		this.listDirectionCurrent.clear();
		adapter.notifyDataSetChanged();

		File file = new File(AppUtil.getPath_Out_Put());
		new LoadFile(file).execute();
	}

	/**
	 * The switch has only a default branch, so whatever view is passed, the activity finishes.
	 */
	public void doThing(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		finish();
	}

	/**
	 * Walks the view tree from view. It detaches each background drawable's callback, clears
	 * ImageView images and recurses into child groups. AdapterViews are neither walked nor
	 * emptied, because their removeAllViews throws UnsupportedOperationException.
	 */
	protected void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			} else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		}
	}

	public void initGrid() {
		gridView = new GridView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (height - height * 0.07));
		params.gravity = Gravity.TOP;
		params.topMargin = (int) (height * 0.07);

		gridView.setLayoutParams(params);
		gridView.setNumColumns(2);
		layoutRoot.addView(gridView);

		// This is the same folder that update reads; the File made from it here is the root handed
		// to LoadFile at the end of this method.
		String path=AppUtil.getPath_Out_Put();
		File file = new File(path);
		// The adapter reads listDirectionCurrent directly, so every change to that list has to be
		// followed by notifyDataSetChanged.
		adapter = new CustomGridMyVideo(this, listDirectionCurrent, true);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any exception, such as an index the list no longer has or a failed launch, ends
				// in a toast instead of a crash.
				try {
					Intent intent =new Intent(MyVideoActivity.this,SaveActivity2.class);
					intent.putExtra("KEY_LINK_VIDEO", listDirectionCurrent.get(position).getPath());
					startActivity(intent);
				} catch (Exception  e) {
					Toast.makeText(MyVideoActivity.this, "Can't open video ", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// The first listing starts only once the adapter is attached, so entries published by the
		// task have a grid to appear in.
		new LoadFile(file).execute();
	}

	// Lists the .mp4 files of a folder in the background, adding each one to the grid as it is found
	public class LoadFile extends AsyncTask<File, File, Void> {

		/**
		 * The folder to list; doInBackground reads this field and ignores the File arguments
		 * passed to execute.
		 */
		File root;

		public LoadFile(File root) {
			this.root = root;
		}

		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// Runs on the main thread. Inserting at index 0 puts the last file found at the top,
			// so the grid shows the files in reverse listFiles order.
			listDirectionCurrent.add(0, values[0]);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(File... params) {

			// listFiles returns null when the folder is missing or unreadable; then nothing is
			// published, and onPostExecute shows the empty message.
			File listTemp[] = this.root.listFiles();
			if (listTemp != null)
				if (listTemp.length > 0) {
					for (int i = 0; i < listTemp.length; i++) {
						String a = listTemp[i].getName();
						// Any name containing .mp4 anywhere counts; only matching entries are sent
						// to the main thread.
						if (a.contains(".mp4")) {
							publishProgress(listTemp[i]);
						}
					}

				}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Counts the whole list after this task's additions, so the message appears only when
			// nothing was found.
			if (listDirectionCurrent.size()==0) {
				Toast.makeText(MyVideoActivity.this, "No Video Create", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
