/*
 * Builds the start screen in code: a dark FrameLayout with eight full-width entries stacked down
 * the screen, each opening a screen when tapped. It stores the display size in the static fields
 * first, because addEntry reads the width. The entry with no screen class opens a picker for an
 * image instead. onActivityResult then passes the chosen file's path to DrawWhiteBlackActivity
 * under "linkimage".
 */
package com.zalriRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalriRel.ladyload.AllBanerActivity;
import com.zalriRel.ladyload.AllProductsActivity;
import com.zalriRel.lib.Util;

/**
 * The start screen: one labelled entry for each screen that nothing else opens. It also sets the
 * screen size that the other screens read.
 */
public class MenuActivity extends Activity {
	/**
	 * Screen pixels, set in onCreate before any other screen opens.
	 */
	public static int witdhScreen, heightScreen;
	static final int PICK_PHOTO_SPLASH = 11;
	FrameLayout layoutRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		AppUtil.createAllFolderIfNotExit();

		layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
		layoutRoot.setBackgroundColor(Color.parseColor("#282828"));
		// Entries are one eleventh of the screen tall, spaced h + h/4 apart below a top margin of
		// h/2. With a height of 1100, h is 100, so entry 0 starts at 50, entry 1 at 175 and entry
		// 7 at 925, ending at 1025.
		int h = heightScreen / 11;
		addEntry(0, h, "Make video from photos", GalleryActivity.class);
		addEntry(1, h, "My Video", MyVideoActivity.class);
		addEntry(2, h, "My Photo", MyPhotoActivity.class);
		addEntry(3, h, "Theme Studio", ThemeActivity.class);
		addEntry(4, h, "Frames", ListStyleFrameActivity.class);
		addEntry(5, h, "More Apps", AllProductsActivity.class);
		addEntry(6, h, "Banners", AllBanerActivity.class);
		addEntry(7, h, "Colour Splash", null);
	}

	/**
	 * A full-width entry in row index. A null screen is the colour splash, which first asks for a
	 * photo.
	 */
	void addEntry(int index, int h, String label, final Class<?> screen) {
		// createTextView uses LEFT|TOP gravity, so x and y are left and top margins inside
		// layoutRoot.
		TextView entry = Util.createTextView(this, 0, h / 2 + index * (h + h / 4), witdhScreen, h);
		entry.setText(label);
		entry.setGravity(Gravity.CENTER);
		entry.setTextColor(Color.WHITE);
		entry.setTextSize(20);
		entry.setBackgroundColor(Color.parseColor("#00796b"));
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screen != null) {
					startActivity(new Intent(MenuActivity.this, screen));
				} else {
					// Any picker app may answer this request with one image, and the answer
					// arrives in onActivityResult under PICK_PHOTO_SPLASH.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_PHOTO_SPLASH);
				}
			}
		});
		layoutRoot.addView(entry);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request code does nothing. The path may be null when a
		// content Uri has no readable DATA column.
		if (requestCode == PICK_PHOTO_SPLASH && resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent(this, DrawWhiteBlackActivity.class);
			intent.putExtra("linkimage", Util.getPathFromUri(this, data.getData()));
			startActivity(intent);
		}
	}
}
