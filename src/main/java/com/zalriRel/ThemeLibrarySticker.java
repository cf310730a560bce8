/*
 * Lists downloadable sticker groups under a header image and loads them with a LoadGroupSticker
 * task while a bouncing spinner shows. Tapping a row starts a DownloadLibSticker task for it. The
 * list array is shared by the adapter and both tasks, and each task also gets the adapter. A
 * bottom banner ad, once loaded, shortens the list to fit between the header and the ad. An
 * interstitial is loaded up front for loadInterstitialAd1 to show later.
 */
package com.zalriRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalriRel.fragment.AdapterList;
import com.zalriRel.fragment.InforListNew;
import com.zalriRel.lib.Util;

import java.util.ArrayList;

public class ThemeLibrarySticker extends Activity {
	FrameLayout layoutRoot;
	ArrayList<InforListNew> listArray;
	AdapterList adaer;
	/**
	 * Display size in pixels, set in onCreate.
	 */
	int witdhScreen = 0;
	int heightScreen = 0;
	private InterstitialAd mInterstitialAd;
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
		// Header height keeps a 219:1440 ratio to the width in integer math, e.g. 1080*219/1440 =
		// 164 px.
		int heightLayer=witdhScreen*219/1440;
		FrameLayout layoutTitle = Util.createLayerTop(
				ThemeLibrarySticker.this, 0, 0,
				witdhScreen, heightLayer);
		layoutTitle.setBackgroundResource(R.drawable.title_library);
		layoutRoot.addView(layoutTitle);
		layoutRoot.setBackgroundColor(Color.WHITE);
		// Spinner is a centred square 10% of the screen height in the ThreeBounce style; it is
		// added after the list so it draws on top.
		SpinKitView loadProgress = new SpinKitView(ThemeLibrarySticker.this);
		FrameLayout.LayoutParams loParamsp = new FrameLayout.LayoutParams(
				(int) (heightScreen * 0.1), (int) (heightScreen * 0.1));
		loParamsp.gravity = Gravity.CENTER;
		loadProgress.setLayoutParams(loParamsp);
		ThreeBounce threeBounce = new ThreeBounce();
		loadProgress.setIndeterminateDrawable(threeBounce);
		final ListView list=new ListView(ThemeLibrarySticker.this);
		// List size comes from MenuActivity's static width and height, not from this activity's
		// fields; bottom gravity and a height reduced by the header keep the header uncovered.
		FrameLayout.LayoutParams loParams = new FrameLayout.LayoutParams(
				MenuActivity.witdhScreen, MenuActivity.heightScreen-heightLayer);
		loParams.gravity = Gravity.BOTTOM;
		list.setLayoutParams(loParams);
		
		layoutRoot.addView(list);
		layoutRoot.addView(loadProgress);
		listArray = new ArrayList<InforListNew>();
		adaer = new AdapterList(ThemeLibrarySticker.this, listArray);
		list.setAdapter(adaer);
		// The loader receives the spinner along with the adapter and the array it fills.
		new LoadGroupSticker(ThemeLibrarySticker.this, adaer, listArray, loadProgress, true).execute();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Each tap builds a new cancelable horizontal 0–100 progress dialog and passes it
				// to the download task with the row's position, source and name; the server link
				// is derived from the source.
				final ProgressDialog progress = new ProgressDialog(ThemeLibrarySticker.this);
				progress.setMessage("Downloading file. Please wait...");
				progress.setIndeterminate(false);
				progress.setMax(100);
				progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progress.setCancelable(true);
				String link=AppUtil.getURL_SEVER_GROUP_STICKER(listArray.get(position).souce);
				DownloadLibSticker downloadTask = new DownloadLibSticker(ThemeLibrarySticker.this,adaer,listArray,position,progress,link,listArray.get(position).souce,listArray.get(position).name);
				downloadTask.execute();
			}
		});
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);
		FrameLayout.LayoutParams layoutAds = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutAds.gravity = Gravity.BOTTOM ;
		adView.setLayoutParams(layoutAds);
		layoutRoot.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"73AAE4697F5043DCD91A80B14940E7B1").build();

		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// List height becomes the screen height minus the header minus the standard banner
				// height in pixels, with top gravity and a header-sized margin; e.g.
				// 1920-164-150=1606 at 1080 wide and density 3.
				FrameLayout.LayoutParams loParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, ThemeLibrarySticker.this.heightScreen-witdhScreen*219/1440-ThemeLibrarySticker.this.convertDipToPixels(AdSize.BANNER.getHeight()));
				loParams.gravity = Gravity.TOP;
				loParams.topMargin=witdhScreen*219/1440;
				list.setLayoutParams(loParams);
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
		mInterstitialAd = new InterstitialAd(ThemeLibrarySticker.this);
		mInterstitialAd.setAdUnitId(AppConst.id_full_admob1);
		// Requested once here; no further request is made in this class.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
	public int convertDipToPixels(float dips) {
		return (int) (dips * this.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onPause() {
		// Banner is paused before super.onPause and resumed after super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	public void loadInterstitialAd1() {
		// Shows the interstitial only if loading has completed; otherwise it only logs.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
