/*
 * Shows a full-screen, two-column grid of the picture and video files in the collage output
 * folder, under a grey title bar and above a bottom banner ad. onCreate builds every view in code
 * on the layout's root FrameLayout and creates the shared adapter over listItem. It then fills
 * that list through loadBorderFromSdcard before the ad is requested. The list is filled only once,
 * at creation. When the banner loads, its listener shortens the grid by the banner's height so the
 * last rows are not hidden.
 */
package com.zalriRel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalriRel.fragment.AdapterShowFrame;
import com.zalriRel.fragment.InforBorder;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoActivity extends Activity {
	FrameLayout layoutRoot;
	/**
	 * Public and static, so it holds the adapter made by whichever instance ran onCreate last; it
	 * wraps listItem, which loadBorderFromSdcard fills.
	 */
	public static AdapterShowFrame adapterFrame;
	GridView gridView;
	int witdhScreen;
	int heightScreen;
	ArrayList<InforBorder> listItem=new ArrayList<InforBorder>();

	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView below, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		layoutRoot=(FrameLayout)findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();

		// The title bar is 7% of the screen height; on a 1920 px tall screen that is (int) 134.4 =
		// 134 px.
		FrameLayout layoutTitle=Util.createLayerTop(this, 0,0 ,witdhScreen , (int) (heightScreen*0.07));
		layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));


		TextView text=Util.createTextViewCenter(this, 0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text.setTextColor(Color.parseColor("#3b393a"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		text.setText("MY PHOTO");
		layoutTitle.addView(text);
		layoutRoot.addView(layoutTitle);

		// Both size arguments are half the screen width, for example 540 on a 1080 px wide screen,
		// matching the two columns set below.
		adapterFrame=new AdapterShowFrame(this, listItem, witdhScreen/2, witdhScreen/2);
		gridView=new GridView(this);
		// The grid takes the height left under the title: 1920 - 134.4 = 1785.6, cast to 1785,
		// pushed down by a 134 px top margin.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int) (heightScreen-heightScreen*0.07));
		params.gravity=Gravity.TOP;
		params.topMargin=(int)(heightScreen*0.07);
		gridView.setLayoutParams(params);
		gridView.setNumColumns(2);
		layoutRoot.addView(gridView);
		gridView.setAdapter(adapterFrame);
		// This has to run after the adapter exists, because each file it adds calls
		// adapterFrame.notifyDataSetChanged.
		loadBorderFromSdcard();


		//banner
		adView=new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);
		params=new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.BOTTOM;
		adView.setLayoutParams(params);
		layoutRoot.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6").build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// A 1920 px screen at density 3.0 turns the banner's 50 dp into 150 px, so the
				// grid shrinks to (int)(1920 - 134.4 - 150) = 1635 px.
				Log.i("Ads", "onAdLoaded");
				// Shrink the grid so the banner does not cover it
				FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int) (heightScreen-heightScreen*0.07-convertDipToPixels1(AdSize.BANNER.getHeight())));
				params.gravity=Gravity.TOP;
				params.topMargin=(int)(heightScreen*0.07);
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
	public int convertDipToPixels1( float dips)
	{
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 50 dp at
		// density 2.625 gives 131.25 + 0.5 = 131.75, cast to 131.
		return (int) (dips * this.getResources().getDisplayMetrics().density + 0.5f);
	}
	@Override
	protected void onPause() {
		if(adView!=null){
			// The ad is paused before super.onPause and resumed after super.onResume, so it is
			// idle while the activity is not in front.
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume the AdView.
		if(adView!=null){
			adView.resume();
		}
	}
	public void loadBorderFromSdcard(){
	    	String paht=AppUtil.getPaht_Out_Collage();
    		File fi=new File(paht);
    		// mkdir returns false when the folder already exists; the listing below runs either
    		// way, and a null result is skipped.
    		fi.mkdir();
    		File fi1[]= fi.listFiles();
    		
    		int tam=witdhScreen;
    		if(fi1!=null){
    			if(fi1.length>0){
    				for (int i = 0; i <fi1.length; i++) {
    					String a=fi1[i].getName();
    					// Names are matched by substring anywhere, not only at the end. Each match
    					// goes in at index 0, so the grid shows the files in reverse listFiles
    					// order, and the adapter is notified once per match.
    					if(a.contains(".png") || a.contains(".jpg") || a.contains(".mp4")){
							listItem.add(0,new InforBorder( fi1[i].getPath(),  fi1[i].getPath(),0,0,0, 0));
							adapterFrame.notifyDataSetChanged();
    					}
						
					}
    				
    				
    			}
    		}
    		
    	}
	
}
