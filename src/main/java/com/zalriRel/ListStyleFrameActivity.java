/*
 * Builds a full-screen list of frame styles: a header whose height scales with screen width, a
 * single-column grid below it, and a centred spinner that is handed to the grid's adapter. The
 * shared list is filled in order on creation: two fixed entries, then entries read from descriptor
 * files in the style icon folder, then whatever LoadStyleThread adds in the background. A banner
 * view is created in onCreate but is only placed on screen when showNativeAd is given a container.
 */
package com.zalriRel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalriRel.fragment.AdapterFrameStyle;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ListStyleFrameActivity extends Activity {

	public static AdapterFrameStyle adapterFrame;

	int witdhScreen, heightScreen;
	FrameLayout layoutRoot;

	/**
	 * Backing list shared by the adapter, both local loaders and LoadStyleThread; insertion order
	 * is display order.
	 */
	ArrayList<InforStyle> listItem = new ArrayList<InforStyle>();
	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.list_frame_layout);

		layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#d5d5d5"));
		// init size of window
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();

		// add head title
		FrameLayout layerTopTitle = Util.createLayerTop(this, 0, 0,
				witdhScreen, witdhScreen * 189 / 960);
		layerTopTitle.setBackgroundResource(R.drawable.top_ground_frame);
		layoutRoot.addView(layerTopTitle);

		// add GridView
		gridView = new GridView(this);
		// The grid takes the height left under the header, e.g. on 1080x1920 the header is
		// 1080*189/960 = 212 px (integer division drops .6) and the grid gets 1920-212 = 1708 px.
		int h = heightScreen - witdhScreen * 189 / 960;

		FrameLayout.LayoutParams lpListResource = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, h);
		lpListResource.gravity = Gravity.TOP;
		lpListResource.topMargin = witdhScreen * 189 / 960;
		gridView.setLayoutParams(lpListResource);

		gridView.setNumColumns(1);
		// Spacing and loader size are 1% and 10% of screen height, so 19 px and 192 px on a 1920
		// px tall screen.
		gridView.setVerticalSpacing((int) (heightScreen * 0.01));
		layoutRoot.addView(gridView);

		// add loader
		SpinKitView spinKitView = new SpinKitView(this);
		FrameLayout.LayoutParams lpLoader = new FrameLayout.LayoutParams(
				(int) (heightScreen * 0.1), (int) (heightScreen * 0.1));
		lpLoader.gravity = Gravity.CENTER;
		spinKitView.setLayoutParams(lpLoader);
		Sprite d = new ThreeBounce();
		spinKitView.setIndeterminateDrawable(d);
		layoutRoot.addView(spinKitView);

		// setup grid frame
		adapterFrame = new AdapterFrameStyle(this, spinKitView, listItem,witdhScreen, witdhScreen/2);
		gridView.setAdapter(adapterFrame);

		// load default
		loadAsset();
		loadBorderFromSdcard();
		// read json in thread
		new LoadStyleThread(this, listItem).execute();

		// create Banner
		adView = new AdView(ListStyleFrameActivity.this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP;
		adView.setLayoutParams(lp);

	}

	public void loadBorderFromSdcard() {

		File folder = new File(AppUtil.getPath_Style_icon());
		// mkdir creates only the last folder level; if the folder still doesn't exist, listFiles
		// returns null and the check below yields no items.
		folder.mkdir();

		File[] listFile = folder.listFiles();
		int w = witdhScreen / 2;

		if (listFile != null && listFile.length > 0) {
			for (int i = 0; i < listFile.length; i++) {
				String nameItem = listFile[i].getName();
				// Only icon images count, and their descriptor name comes from replacing "jpg", so
				// "rose_icon.jpg" becomes "rose_icon._ts"; icons without that file are skipped.
				if (nameItem.contains("_icon.jpg")) {
					nameItem = nameItem.replace("jpg", "_ts");

					// read file data neu ton tai
					if (Util.checkExitFile(AppUtil.getPath_Style_icon() + "/"
							+ nameItem)) {
						String content = Util.readFromFile(this,
								AppUtil.getPath_Style_icon() + "/" + nameItem);
						// Descriptor text is style, URL and icon joined by "::"; fewer than three
						// parts throws ArrayIndexOutOfBoundsException, and extra parts are
						// ignored.
						String split[] = content.split("::");
						String style = split[0];
						String urlBin = split[1];
						String icon = split[2];

						listItem.add(new InforStyle(style, urlBin, icon));
						adapterFrame.notifyDataSetChanged();
					}
				}
			}
		}
	}

	// read asset
	public void loadAsset() {

		// video_frame
		listItem.add(new InforStyle("video_frame", AppUtil.getURL_SEVER_THEME_PHP() ,"video_frame_icon.jpg"));

		// native_ad
		listItem.add(new InforStyle("native_ad", AppUtil.getURL_SEVER_THEME_PHP() ,"video_frame_icon.jpg"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	AdView adView;

	public void showNativeAd(final FrameLayout layoutContaintAd) {

		layoutContaintAd.removeAllViews();
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();

		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("Ads", "onAdLoaded");

				layoutContaintAd.getLayoutParams().height = convertDipToPixels(80);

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

		// A view can have only one parent, so the banner is detached from any earlier container
		// first; otherwise addView throws IllegalStateException.
		if (adView.getParent() != null)
			((android.view.ViewGroup) adView.getParent()).removeView(adView);
		layoutContaintAd.addView(adView);

	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel, e.g. 80 dp at density 1.5 gives
	 * 120.5, so 120 px.
	 */
	public int convertDipToPixels(float dips) {
		return (int) (dips
				* getResources().getDisplayMetrics().density + 0.5f);
	}

}
