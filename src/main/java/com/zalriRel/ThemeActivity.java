/*
 * Shows a two-column grid of theme borders under a black "Theme Studio" header, with a banner ad
 * at the bottom. The item list is shared by the grid adapter and a LoadInforBorder task started in
 * onCreate, which is also handed the grid while it is still invisible. When the banner loads, the
 * grid is shortened so it ends above the ad. Back returns RESULT_OK to the caller.
 */
package com.zalriRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalriRel.fragment.InforBorder;
import com.zalriRel.fragment.LazyAdapterBoder;

import java.util.ArrayList;

public class ThemeActivity extends Activity {
	AdView adView;
	public static int witdhScreen;
	public static int heightScreen;
	GridView lv;
	/**
	 * Public static, so the adapter of the latest instance can be reached from other classes.
	 */
	public static LazyAdapterBoder adapter;
	ArrayList<InforBorder> listItem = new ArrayList<InforBorder>();
	FrameLayout frameRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		frameRoot = (FrameLayout) findViewById(R.id.frameRoot);
		// Grid fills the width and the lower 90% of the screen, leaving the top 10% for the
		// header.
		lv = new GridView(this);
		lv.setNumColumns(2);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				witdhScreen, (int) (heightScreen * 0.9));
		params.gravity = Gravity.TOP;
		params.topMargin = (int) (heightScreen * 0.1);
		params.leftMargin = 0;
		lv.setLayoutParams(params);
		frameRoot.addView(lv);

		FrameLayout layoutProducts = new FrameLayout(this);
		FrameLayout.LayoutParams loParams = new FrameLayout.LayoutParams(witdhScreen,
				(int) (heightScreen * 0.1));
		loParams.topMargin = (int) (heightScreen * 0.0);
		loParams.leftMargin = 0;
		layoutProducts.setLayoutParams(loParams);
		layoutProducts.setBackgroundColor(Color.parseColor("#000000"));
		frameRoot.addView(layoutProducts);

		FrameLayout.LayoutParams loParamsT = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		loParamsT.gravity = Gravity.CENTER;

		TextView title = new TextView(this);
		title.setText("Theme Studio");
		title.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		title.setLayoutParams(loParamsT);
		title.setTextColor(Color.WHITE);

		layoutProducts.addView(title);
		lv.setVisibility(View.INVISIBLE);
		// Each cell is a square half the screen width, matching the two columns.
		adapter = new LazyAdapterBoder(this, listItem,
				(int) (witdhScreen * 0.5), (int) (witdhScreen * 0.5));
		lv.setAdapter(adapter);

		new LoadInforBorder(ThemeActivity.this, listItem, lv, true).execute();

		frameRoot.setBackgroundColor(Color.BLACK);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);
		FrameLayout.LayoutParams layoutAds = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutAds.gravity = Gravity.BOTTOM;
		adView.setLayoutParams(layoutAds);
		frameRoot.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"73AAE4697F5043DCD91A80B14940E7B1").build();

		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("Ads", "onAdLoaded");
				// New grid height is the screen height minus the banner in pixels minus the
				// header, e.g. 1920 px at density 3 gives 1920-150-192=1578.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ThemeActivity.witdhScreen, ThemeActivity.heightScreen
								- convertDipToPixels(AdSize.BANNER.getHeight())
								- (int) (heightScreen * 0.1));
				params.gravity = Gravity.TOP;
				params.topMargin = (int) (heightScreen * 0.1);
				lv.setLayoutParams(params);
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

	/**
	 * Converts dp to pixels, adding 0.5 so the int cast rounds to nearest: 50 dp at density 3
	 * gives 150.5, so 150; at density 2.625 it gives 131.75, so 131.
	 */
	public int convertDipToPixels(float dips) {
		return (int) (dips * this.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onBackPressed() {
		// Back sends RESULT_OK with an empty intent instead of the default canceled result.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
