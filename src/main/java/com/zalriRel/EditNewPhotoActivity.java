package com.zalriRel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalriRel.collagephoto.Util;
import com.zalriRel.view.BubbleTextView;
import com.zalriRel.view.InforEditTextView;
import com.zalriRel.collagephoto.SaveActivity;
import com.zalriRel.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Every view on this screen is created in code and added to layoutRoot; in a FrameLayout a child
 * added later draws above one added earlier, so the order of the init calls decides which panel
 * covers which.
 */
public class EditNewPhotoActivity extends Activity {
	/**
	 * Stickers on the design layer, in the order onTop rearranges; being static, the list outlives
	 * an instance, which is why onCreate clears it before building a new screen.
	 */
	public static ArrayList<StickerView> listItemSticker=new ArrayList<StickerView>();
	/**
	 * This class only reads it, to switch its edit mode off before an image sticker takes the
	 * focus.
	 */
	public static BubbleTextView mCurrentEditTextView;
	/**
	 * The sticker in edit mode; the direction, rotate and zoom buttons and the alpha seek bar all
	 * act on it, and setCurrentEdit or onEdit replace it.
	 */
	StickerView mCurrentView;
	FrameLayout layoutRoot;
	/**
	 * Shows the loaded photo at the design size; just before a save it is given the filtered
	 * bitmap so the captured view contains the filter result.
	 */
	ImageView backGroundMain;
	/**
	 * Full-size overlay drawn above the stickers; it holds a bokeh texture from assets, and
	 * seekBarSize sets its alpha.
	 */
	ImageView layoutBoke;
	/**
	 * Size the design area ends up with in the Glide callback; initFilter reads heightDesign for
	 * its bottom margin, so it must run after these are set.
	 */
	int withDesign,heightDesign;
	/**
	 * Request code for the sticker library screen; onActivityResult reloads the category row when
	 * it returns.
	 */
	public static int KEY_DOWNLOAD=3;
	SpinKitView loadingMainImage, loadingSubImage;

	// *********************************
	// Menu bottom
	FrameLayout layoutDesign,layoutMainSticker,layoutSticker,layoutDirection,layoutSeebar;
	public FrameLayout layoutSubSticker;
	FrameLayout layoutLeft,layoutRight, layoutFilter;
	/**
	 * Screen size in pixels taken once in onCreate; almost every position and size below is a
	 * fraction of these two numbers.
	 */
	int witdhScreen, heightScreen;
	LinearLayout layoutEffectContain, layoutSubStickerContain,layoutFilterContain;
	public String typeStick;
	FrameLayout layoutStickerDesign;
	/**
	 * Filter view sized to match its parent, so it covers backGroundMain exactly; its visibility
	 * is switched off during a save and back on in SaveThread.
	 */
	private GPUImageView mGPUImageView;
	String linkPhotoSelect;
	/**
	 * Current filter and the adjuster built for it; both change together, and only inside
	 * switchFilterTo.
	 */
	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	/**
	 * Last type picked from a createButton tile; a tap on the same type again is ignored, and the
	 * none and bokeh buttons reset it to null so any type can be re-applied.
	 */
	GPUImageFilterTools.FilterType Mtype;
	AdView adView;
	SeekBar seekAlphaSticker,seekBarSize;
	public FrameLayout curentLayoutBottom;
	/**
	 * Category of the sub-sticker list last opened; written when a category tile is tapped.
	 */
	String currentTypeSub="";
	/**
	 * Read from the intent's "flag" extra; true makes a finished save hand its path back to the
	 * caller and finish, false opens SaveActivity instead.
	 */
	boolean flag;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_new_create);
		layoutRoot=(FrameLayout)findViewById(R.id.layoutRoot);
		// Light grey shows around the design area wherever the fitted photo is narrower or shorter
		// than the space.
		layoutRoot.setBackgroundColor(Color.parseColor("#dfdfdf"));
		Display dis=getWindowManager().getDefaultDisplay();
		witdhScreen=dis.getWidth();
		heightScreen=dis.getHeight();
		// Stickers from an earlier editor instance would otherwise stay in the static list and
		// still receive setInEdit calls.
		listItemSticker.clear();
		// initDesign has to run before loadPhotoSelect, which adds the photo, filter view and
		// layers into layoutDesign.
		initDesign();
		initTitle();
		initBottom();
		loadPhotoSelect();
		// The banner sits at the bottom with a margin of 9% of the screen height, which is the
		// height of the bottom bar, so it rests just above that bar.
		adView= new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);
		FrameLayout.LayoutParams layoutAds=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutAds.gravity=Gravity.BOTTOM;
		layoutAds.bottomMargin=(int)(heightScreen*0.09);
		adView.setLayoutParams(layoutAds);
		layoutRoot.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6").build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			// Lifts the sticker and filter panels by the banner height so they sit above the ad.
			// Example at 1920 px height and density 3: margin = 172 + (50 dp → 150 px) = 322 px.
			// layoutFilter needs no check of its own because the Glide callback creates it just
			// before layoutSticker.
			public void onAdLoaded() {
				if(layoutSticker!=null){
					FrameLayout.LayoutParams layouMain=new FrameLayout.LayoutParams(witdhScreen, (int)(heightScreen*0.15));
					layouMain.gravity=Gravity.BOTTOM;
					layouMain.bottomMargin=(int)(heightScreen*0.09)+convertDipToPixels(AdSize.BANNER.getHeight());
					layoutSticker.setLayoutParams(layouMain);
					
					layouMain=new FrameLayout.LayoutParams(witdhScreen, (int)(heightScreen*0.23));
					layouMain.gravity=Gravity.BOTTOM;
					layouMain.bottomMargin=(int)(heightScreen*0.09)+convertDipToPixels(AdSize.BANNER.getHeight());
					layoutFilter.setLayoutParams(layouMain);
				}
			}

			public void onAdFailedToLoad(int errorCode) {
				Log.i("Ads", "onAdFailedToLoad");
			}

			public void onAdOpened() {

				Log.i("Ads", "onAdOpened");
			}

			public void onAdLeftApplication() {
				Log.i("Ads", "onAdLeftApplication");
			}

			public void onAdClosed() {
				Log.i("Ads", "onAdClosed");
			}
		});		
		// Built after the banner, so when shown it draws over the ad; the filter and sticker
		// panels, built later in the Glide callback, draw over both.
		initDirection();
	}

	@Override
	protected void onPause() {
		// Forwards the pause to the banner so it stops its work while the screen is away; onResume
		// undoes it.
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
	

	/**
	 * Builds the hidden control panel 20% of the screen high above the bottom bar: four arrows
	 * move mCurrentView by 3 px per press, two buttons rotate it by -1 or 1, and two scale it by
	 * 1.02 or 0.98 per tap. addStickerView and onEdit show the panel; taps on the design area, the
	 * bottom bar or a sticker's delete hide it.
	 */
	public void initDirection() {

		layoutDirection = Util.createFrameBottom(this, 0, (int) (heightScreen* 0.09), witdhScreen,(int) (heightScreen * 0.2));
		layoutDirection.setBackgroundColor(Color.parseColor("#ededed"));
		// An empty click listener makes the panel clickable, so taps on its background are
		// consumed here instead of reaching the design area below, whose click handler would close
		// every panel.
		layoutDirection.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		layoutRoot.addView(layoutDirection);
		layoutDirection.setVisibility(View.INVISIBLE);
		
		
		ImageView but = Util.createImageViewLeftTOP(this, (int) (witdhScreen* 0.05), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_down_new);
		layoutDirection.addView(but);
		but.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts once on ACTION_DOWN only, so holding the arrow does not repeat the move;
				// each press moves 3 px down.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCurrentView.moveXY(0, 3);
				}
				return false;
			}
		});
		but = Util.createImageViewLeftTOP(this, (int) (witdhScreen* 0.32), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_up_new);
		layoutDirection.addView(but);
		but.setOnTouchListener(new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		mCurrentView.moveXY(0, -3);
		}
		 return false;
		}
		});	
		
		// Placed from the right edge with the larger margin, so the left arrow sits inside the
		// right arrow, mirroring the down and up pair on the left.
		but = Util.createImageViewRightTOP(this, (int) (witdhScreen* 0.32), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_left_new);
		layoutDirection.addView(but);
		but.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCurrentView.moveXY(-3, 0);
				}
				return false;
			}
		});	
		
		but = Util.createImageViewRightTOP(this, (int) (witdhScreen* 0.05), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_right_new);
		layoutDirection.addView(but);
		but.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCurrentView.moveXY(3, 0);
				}
				return false;
			}
		});	
		
		
		but = Util.createImageViewLeftBOTTOM(this, (int) (witdhScreen* 0.05), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_rotate_left_new);
		layoutDirection.addView(but);
		// These buttons, unlike the arrows, check mCurrentView for null before acting.
		but.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mCurrentView!=null){
				mCurrentView.rotate(-1);}
			}
		});
		but = Util.createImageViewLeftBOTTOM(this, (int) (witdhScreen* 0.32), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_rotate_right_new);
		layoutDirection.addView(but);
		but.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mCurrentView!=null){
				mCurrentView.rotate(1);}
			}
		});	
		
		but = Util.createImageViewRightBOTOOM(this, (int) (witdhScreen* 0.32), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_zoom_in_new);
		layoutDirection.addView(but);
		but.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mCurrentView!=null){
				// Each tap multiplies by a factor just above one, so the size changes in small
				// steps; the zoom-out button uses 0.98.
				mCurrentView.zoom(1.02f);
				}
			}
		});	
		
		but = Util.createImageViewRightBOTOOM(this, (int) (witdhScreen* 0.05), (int) (witdhScreen* 0.02), (int) (heightScreen* 0.075),(int) (heightScreen * 0.075));
		but.setBackgroundResource(R.drawable.icon_zoom_out_new);
		layoutDirection.addView(but);
		but.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mCurrentView!=null){
					mCurrentView.zoom(0.98f);
				}
			}
		});	
	}
	
	/**
	 * Rounds half up by adding 0.5 before truncating. Example: 50 dp at density 2.75 gives 137.5 +
	 * 0.5 = 138 px.
	 */
	public int convertDipToPixels(float dipValue) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int pixel = (int) (dipValue * metrics.density + 0.5f);
		return pixel;
	}

	@Override
	public void onBackPressed() {
		// Back never leaves at once; it asks first, and only the confirm button of that dialog
		// calls finish.
		showDiaglogYesNoDel();
	}
	/**
	 * Builds the exit confirmation dialog by hand: 90% of the screen width wide and a third of
	 * that high, with a title strip and two half-width buttons each a fifth of the dialog high.
	 * Example at 1080 px width: 972 × 324 dialog, strips 64 px high, icons 58 px. Cancel on the
	 * left only dismisses; the confirm button on the right dismisses and finishes the activity.
	 */
	public void showDiaglogYesNoDel(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);
		Window window = dialog.getWindow();
		window.setLayout((int)(witdhScreen*0.9), (int) (witdhScreen*0.9/ 3));
		FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
		FrameLayout.LayoutParams layoutRoot = new FrameLayout.LayoutParams((int)(witdhScreen*0.9),(int) (witdhScreen*0.9/ 3));
		layout.setBackgroundColor(Color.parseColor("#ffffff"));
		FrameLayout layoutTitle = new FrameLayout(this);
		FrameLayout.LayoutParams layoutTitlePa = new FrameLayout.LayoutParams((int)(witdhScreen*0.9), (int) (0.2*(int)(witdhScreen*0.9/ 3)));
		layoutTitlePa.gravity = Gravity.TOP;
		layoutTitle.setLayoutParams(layoutTitlePa);
		layoutTitle.setBackgroundColor(Color.parseColor("#ece8ed"));
		layout.addView(layoutTitle);
		TextView txtViewTop = new TextView(this);
		FrameLayout.LayoutParams layoutTopPa = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutTopPa.gravity =  Gravity.CENTER_VERTICAL|Gravity.LEFT;
		layoutTopPa.leftMargin=(int)((int)(witdhScreen*0.9)*0.05);
		txtViewTop.setLayoutParams(layoutTopPa);
		txtViewTop.setText("Exit without save?");
		txtViewTop.setTextColor(Color.parseColor("#484747"));
		txtViewTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		layout.addView(txtViewTop);
		final FrameLayout layoutCancel = new FrameLayout(this);
		FrameLayout.LayoutParams layoutCancelPa = new FrameLayout.LayoutParams((int)(witdhScreen*0.9)/2,(int) (0.2*(int)(witdhScreen*0.9/ 3)));
		layoutCancelPa.gravity = Gravity.LEFT|Gravity.BOTTOM;
		layoutCancel.setLayoutParams(layoutCancelPa);
		layout.addView(layoutCancel);
		ImageView imgIconCancle = Util.createImageView(this, 0, 0, (int)((int)(witdhScreen*0.9/ 3)*0.18),(int)((int)(witdhScreen*0.9/ 3)*0.18));
		imgIconCancle.setBackgroundResource(R.drawable.icon_cancel);
		layoutCancel.addView(imgIconCancle);
		layoutCancel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Tints the button on ACTION_DOWN and acts on ACTION_UP; returning true is what
				// keeps the UP event coming to this listener.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
					break;
				case MotionEvent.ACTION_UP:
					layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
					dialog.dismiss();
					break;
				}
				return true;
			}
		});
		final FrameLayout layoutDel = new FrameLayout(this);
		FrameLayout.LayoutParams layoutDelPa = new FrameLayout.LayoutParams((int)(witdhScreen*0.9)/2,(int) (0.2*(int)(witdhScreen*0.9/ 3)));
		layoutDelPa.gravity = Gravity.RIGHT|Gravity.BOTTOM;
		layoutDel.setLayoutParams(layoutDelPa);
		layout.addView(layoutDel);
		ImageView imgIconDel = Util.createImageView(this, 0, 0, (int)((int)(witdhScreen*0.9/ 3)*0.18),(int)((int)(witdhScreen*0.9/ 3)*0.18));
		imgIconDel.setBackgroundResource(R.drawable.icon_ok);
		layoutDel.addView(imgIconDel);
		layoutDel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layoutDel.setBackgroundColor(Color.parseColor("#faedfc"));
					break;
				case MotionEvent.ACTION_UP:
					layoutDel.setBackgroundColor(Color.parseColor("#ffffff"));
					dialog.dismiss();
					finish();
					break;
				}
				return true;
			}
		});
		dialog.show();
	}
	// ****************************************************************************************
	//Load anh duoc chon tu trong may
	// ****************************************************************************************
		public boolean loadPhotoSelect(){
		    // "link" is the photo's file path; a null or missing file shows a toast and stops
		    // before any image views are added.
		    linkPhotoSelect=getIntent().getStringExtra("link");
			flag=getIntent().getBooleanExtra("flag", false);
		    if(linkPhotoSelect==null){
		    	Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
		    	return false;
		    }else{
		    	if(!com.zalriRel.lib.Util.checkExitFile(linkPhotoSelect)){
		    		Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
		    		return false;
		    	}
		    }
		  
		    // Stacking inside layoutDesign from bottom to top: photo, GPU filter view, sticker
		    // layer, bokeh overlay; stickers are therefore drawn over the filter and under the
		    // overlay.
		    backGroundMain=Util.createImageView(this, 0,0, witdhScreen, witdhScreen);
			layoutBoke=Util.createImageView(this, 0,0, -1, -1);
		    layoutStickerDesign=Util.createLayer(this, 0, 0, -1, -1);
		    layoutDesign.addView(backGroundMain);
			mGPUImageView=new GPUImageView(this);
			FrameLayout.LayoutParams subPp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			subPp.gravity=Gravity.CENTER;
			mGPUImageView.setLayoutParams(subPp);
			layoutDesign.addView(mGPUImageView);
			layoutDesign.addView(layoutStickerDesign);
			layoutDesign.addView(layoutBoke);
		    // Decoding is asynchronous; everything that needs the photo's size, including the
		    // filter and sticker panels, is built inside this callback.
		    Glide.with(this).load(linkPhotoSelect).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					DialogLoading.dimissedDialog();
					if(resource!=null){
						// Landscape or square photos take the full screen width. Example: 4000 ×
						// 3000 on a 1080 px wide screen gives ratio 1.333 and a 1080 × 810 design
						// area, pushed down by 10% of the screen height.
						float ratio=(float)resource.getWidth()/(float)resource.getHeight();
						if(ratio>=1){
							FrameLayout.LayoutParams layoutA=new FrameLayout.LayoutParams(witdhScreen, (int)(witdhScreen/ratio));
							layoutA.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
							layoutA.topMargin=(int)(heightScreen*0.1)	;
							layoutDesign.setLayoutParams(layoutA);
							FrameLayout.LayoutParams layoutB=new FrameLayout.LayoutParams(witdhScreen, (int)(witdhScreen/ratio));
							layoutB.gravity=Gravity.CENTER;
							backGroundMain.setLayoutParams(layoutB);
							backGroundMain.setImageBitmap(resource);
							withDesign=witdhScreen;
							heightDesign=(int)(witdhScreen/ratio);
							handleImage(resource);
						}else{
							// Portrait photos start at 80.5% of the screen height and shrink one
							// pixel at a time until the width fits. Example on 1080 × 1920 with a
							// 3000 × 4000 photo: 1545 high gives 1158 wide, too wide, so the loop
							// stops at 1440 high and 1080 wide.
							int heightNew=(int)(heightScreen-(heightScreen*0.195));
							int withNew=(int)(heightNew*ratio);
							while(withNew>witdhScreen){
								heightNew--;
								withNew=(int)(heightNew*ratio);
							}
							FrameLayout.LayoutParams layoutA=new FrameLayout.LayoutParams(withNew, heightNew);
							layoutA.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
							layoutA.topMargin=(int)(heightScreen*0.1)	;
							layoutDesign.setLayoutParams(layoutA);
							FrameLayout.LayoutParams layoutB=new FrameLayout.LayoutParams(withNew, heightNew);
							layoutB.gravity=Gravity.CENTER;
							backGroundMain.setImageBitmap(resource);
							backGroundMain.setLayoutParams(layoutB);
							withDesign=withNew;
							heightDesign=heightNew;
							handleImage(resource);
						}
					}
					 //AUTO LOAD FILER
					 initFilter();
					//Load layer main Sticker
					initSticker();
				}
			});
		    return true;
		}

		private void handleImage(Bitmap bitmap) {
			// The GPU view renders this bitmap through the current filter; backGroundMain keeps
			// the unfiltered copy until a save.
			mGPUImageView.setImage(bitmap);
		}
	
	// ****************************************************************************************
	// Thiet lap khu vuc design
	// ****************************************************************************************
	public void initDesign() {
		// Starts below the 9% top bar with the height minus both bars; the Glide callback later
		// replaces these params with the photo's fitted size.
		layoutDesign = Util.createFrameTop(this, 0, (int) (heightScreen* 0.09), witdhScreen, heightScreen - (int)(heightScreen * 0.18));
		layoutRoot.addView(layoutDesign);
		layoutDesign.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Panels exist only after the photo has loaded, so a tap before that does nothing.
				// A tap on the design area closes both panels, clears the bar highlights, ends
				// edit mode on every sticker and hides the seek bar, banner and direction panel.
				if(layoutFilter!=null) {
					layoutFilter.setVisibility(View.INVISIBLE);
					layoutSticker.setVisibility(View.INVISIBLE);
					layoutLeft.setBackgroundColor(Color.WHITE);
					layoutRight.setBackgroundColor(Color.WHITE);
					//  *************************************************
					//Tat moi che do edit neu click ngoai
					//  *************************************************
					for(int i=0;i<listItemSticker.size();i++){
						if(listItemSticker.get(i)!=null)
							listItemSticker.get(i).setInEdit(false);
					}
					layoutSeebar.setVisibility(View.INVISIBLE);
					adView.setVisibility(View.INVISIBLE);
					layoutDirection.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	// ****************************************************************************************
	// Thiet lap khu vuc button tren
	// ****************************************************************************************
	public void initTitle() {

		FrameLayout layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen* 0.09));
		layoutTop.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layoutTop);

		// Same rectangle as the top bar and added after it, so when shown it covers the back and
		// save buttons with the alpha seek bar.
		layoutSeebar = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen* 0.09));
		layoutSeebar.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layoutSeebar);
		layoutSeebar.setVisibility(View.INVISIBLE);
		
		ImageView but = Util.createImageViewRight(this, (int) (witdhScreen* 0.03), 0, (int) (heightScreen* 0.12),(int) (heightScreen * 0.06));
		but.setBackgroundResource(R.drawable.icon_new_save);
		layoutTop.addView(but);

		ImageView backup = Util.createImageViewLeft(this, (int) (witdhScreen* 0.03), 0, (int) (heightScreen* 0.06), (int) (heightScreen* 0.06));
		backup.setBackgroundResource(R.drawable.back_change);
		layoutTop.addView(backup);
		backup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		seekAlphaSticker=new SeekBar(this);
		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int)(witdhScreen*0.8),FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER;
		seekAlphaSticker.setLayoutParams(params);
		// Range 0–100 maps to sticker alpha progress/100; for example 40 gives 0.4.
		seekAlphaSticker.setMax(100);
		seekAlphaSticker.setProgress(100);
		seekAlphaSticker.setMinimumHeight(50);
		layoutSeebar.addView(seekAlphaSticker);
		
		seekAlphaSticker.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mCurrentView != null) {
					mCurrentView.setAlpha((float) progress / (float) 100);
				}
			}
		});
		
		
		but.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only runs while the seek bar is hidden, which is also when the save button is
				// uncovered.
				if(layoutSeebar.getVisibility()==View.INVISIBLE){
					// Copies the filtered pixels into the plain image view and hides the GPU view,
					// so the view capture of layoutDesign holds the filter result plus stickers
					// and overlay; SaveThread makes the GPU view visible again.
					Bitmap bitMap=mGPUImageView.getGPUImage().getBitmapWithFilterApplied();
					backGroundMain.setImageBitmap(bitMap);
					mGPUImageView.setVisibility(View.INVISIBLE);
					mGPUImageView.invalidate();
					// The capture is taken here on the UI thread; only the file writing runs in
					// the background.
					new SaveThread(Util.getBitmapFromView(layoutDesign),false).execute();
				}
			}
		});
	}

	// ****************************************************************************************
	// Thiet lap thanh menu duoi
	// ****************************************************************************************
		public void initBottom() {
			FrameLayout layoutBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen* 0.09));
			layoutBottom.setBackgroundColor(Color.WHITE);
			layoutRoot.addView(layoutBottom);

			// ****************************************************************************************
			// Thiet lap khu vuc effect
			// ****************************************************************************************
					
			layoutLeft = Util.createLayerLeft(this, 0, 0, witdhScreen/2, (int) (heightScreen* 0.09));
			layoutBottom.addView(layoutLeft);
			ImageView but = Util.createImageView(this, 0, 0, (int) (heightScreen* 0.065), (int) (heightScreen* 0.065));
			but.setBackgroundResource(R.drawable.icon_new_effect);
			layoutLeft.addView(but);

			// ****************************************************************************************
			// Thiet lap khu vuc sticker
			// ****************************************************************************************
			layoutRight = Util.createLayerRight(this, 0, 0, witdhScreen/2, (int) (heightScreen* 0.09));
			layoutBottom.addView(layoutRight);
			but = Util.createImageView(this, 0, 0, (int) (heightScreen* 0.065), (int) (heightScreen* 0.065));
			but.setBackgroundResource(R.drawable.icon_new_sticker);
			layoutRight.addView(but);
			
			// Starts highlighted because initFilter leaves the filter panel visible when it is
			// built.
			layoutLeft.setBackgroundColor(Color.parseColor("#dfdfdf"));
			layoutLeft.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// layoutFilter and layoutSticker stay null until the photo's Glide callback
					// runs; the catch absorbs taps before that.
					try {
						if(layoutFilter.getVisibility()==View.INVISIBLE){
							layoutFilter.setVisibility(View.VISIBLE);
							layoutLeft.setBackgroundColor(Color.parseColor("#dfdfdf"));
							adView.setVisibility(View.VISIBLE);
						}else{
							layoutFilter.setVisibility(View.INVISIBLE);
							layoutLeft.setBackgroundColor(Color.parseColor("#ffffff"));
							adView.setVisibility(View.INVISIBLE);
						}
						layoutSticker.setVisibility(View.INVISIBLE);
						layoutRight.setBackgroundColor(Color.WHITE);
						layoutDirection.setVisibility(View.INVISIBLE);
						layoutSeebar.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
					}
				}
			});

			layoutRight.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if(layoutSticker.getVisibility()==View.INVISIBLE){
							layoutSticker.setVisibility(View.VISIBLE);
							layoutRight.setBackgroundColor(Color.parseColor("#dfdfdf"));
							adView.setVisibility(View.VISIBLE);
						}else{
							layoutSticker.setVisibility(View.INVISIBLE);
							layoutRight.setBackgroundColor(Color.parseColor("#ffffff"));
							adView.setVisibility(View.INVISIBLE);
						}
						layoutFilter.setVisibility(View.INVISIBLE);
						layoutLeft.setBackgroundColor(Color.WHITE);
						layoutDirection.setVisibility(View.INVISIBLE);
						layoutSeebar.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
					}
				}
			});

		}
		
		
	// ****************************************************************************************
	// Thiet lap khu vuc sticker
	// ****************************************************************************************
	public void initSticker() {
        // Hidden panel 15% of the screen high resting on the bottom bar. It holds two layers in
        // the same rectangle: the category row with a button to the sticker library, and the
        // sub-sticker row from initSubSticker, which is added later and so draws over it when
        // visible.
        layoutSticker = Util.createLayerBottom(this, 0,(int) (heightScreen * 0.09), witdhScreen, (int)(heightScreen * 0.15));
				
		FrameLayout stickerBackground= Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen* 0.15));
		stickerBackground.setBackgroundColor(Color.parseColor("#f2f2f2"));
		layoutSticker.addView(stickerBackground);
		layoutRoot.addView(layoutSticker);
		layoutSticker.setVisibility(View.INVISIBLE);

		// ****************************************************************************************
		// Layout chua main sticker
		// ****************************************************************************************
		layoutMainSticker = Util.createLayer(this, 0, 0, witdhScreen, (int)(heightScreen* 0.15));
		layoutSticker.addView(layoutMainSticker);

		// ****************************************************************************************
		// Button them sticker
		// ****************************************************************************************
		ImageView but = Util.createImageViewLeft(this, (int) (witdhScreen* 0.02), 0,(int) (heightScreen* 0.12),(int) (heightScreen * 0.12));
		but.setBackgroundResource(R.drawable.icon_new_more);
		layoutMainSticker.addView(but);
		but.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(EditNewPhotoActivity.this, ThemeLibrarySticker.class);
				// The result comes back through onActivityResult under KEY_DOWNLOAD.
				startActivityForResult(intent, KEY_DOWNLOAD);
			}
		});

		// Offset by 15% of the screen height so the 12%-high library button on the left stays
		// uncovered.
		FrameLayout layoutListSticker = Util.createLayerLeft(this,(int) (heightScreen * 0.15), 0, witdhScreen-(int)(heightScreen * 0.15), (int) (heightScreen* 0.15));
		layoutMainSticker.addView(layoutListSticker);
		
		loadingMainImage=new SpinKitView(this);
		FrameLayout.LayoutParams stickerLayout=new FrameLayout.LayoutParams((int)(heightScreen*0.1),(int)(heightScreen*0.1));
		stickerLayout.gravity=Gravity.CENTER;
		loadingMainImage.setLayoutParams(stickerLayout);
		ThreeBounce threeBouce=new ThreeBounce();
		loadingMainImage.setIndeterminateDrawable(threeBouce);
		layoutListSticker.addView(loadingMainImage);
		// Visible until addButtonStickerMain adds the first category tile.
		loadingMainImage.setVisibility(View.VISIBLE);
		
		HorizontalScrollView scroll1 = new HorizontalScrollView(this);
		scroll1.setHorizontalScrollBarEnabled(false);
		layoutEffectContain = new LinearLayout(this);
		FrameLayout.LayoutParams layoutColorpa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (heightScreen* 0.15));
		layoutColorpa.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutEffectContain.setLayoutParams(layoutColorpa);
		scroll1.addView(layoutEffectContain);	
		layoutListSticker.addView(scroll1);
		initSubSticker();
		loadMainSticker();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Any result code, a cancel included, reloads the row, since the library may have written
		// new category folders before closing.
		if(requestCode==KEY_DOWNLOAD){
			loadMainSticker();
		}
	}
	
	/**
	 * Rebuilds the category row: each subfolder without a dot in its name that holds
	 * icon_style.png and a readable data.txt becomes a tile. The folder's name and the text in
	 * data.txt go into ItemTypeSticker with the icon file name. LoadMainSticker then runs in the
	 * background on the same row.
	 */
	public void loadMainSticker(){
		layoutEffectContain.removeAllViews();
		com.zalriRel.lib.Util.checkExitFile(AppUtil.getPath_Main_Sticker());
		File  folder= new File(AppUtil.getPath_Main_Sticker());
		// Creates the folder when absent; listFiles gives null if the path is not a directory,
		// which the check below covers.
		folder.mkdir();
		File[] files=folder.listFiles();
		if(files!=null&&files.length>0){
			for(int i=0;i<files.length;i++){
				String name=files[i].getName();
				String subIcon=files[i].getPath()+"/icon_style.png";
				if(!name.contains(".")&&com.zalriRel.lib.Util.checkExitFile(subIcon)){
					String type=com.zalriRel.lib.Util.readFromFile(this,files[i].getPath()+"/data.txt");
					if(type!=null){
						addButtonStickerMain(layoutEffectContain, new ItemTypeSticker("icon_style.png", name,type));
					}
				}
			}	
		}
		LoadMainSticker loadMain=new LoadMainSticker(this, layoutEffectContain,true);
		loadMain.execute();
	}
	
	//Layout chua sub sticker
		public void initSubSticker() {
			layoutSubSticker = Util.createLayerBottom(this, 0,(int) (heightScreen * 0.0), witdhScreen, (int) (heightScreen* 0.15));
			FrameLayout subStickerBackground= Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen* 0.15));
			subStickerBackground.setBackgroundColor(Color.parseColor("#f2f2f2"));	
			layoutSubSticker.addView(subStickerBackground);
			layoutSticker.addView(layoutSubSticker);
			layoutSubSticker.setVisibility(View.INVISIBLE);
			
			ImageView but = Util.createImageViewLeft(this, (int) (witdhScreen* 0.02), 0,(int) (heightScreen* 0.12),(int) (heightScreen * 0.12));
			but.setBackgroundResource(R.drawable.icon_new_return);
			layoutSubSticker.addView(but);
			but.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					layoutSubSticker.setVisibility(View.INVISIBLE);
					layoutMainSticker.setVisibility(View.VISIBLE);
				}
			});
			FrameLayout layoutListSticker = Util.createLayerLeft(this,(int) (heightScreen * 0.14), 0, witdhScreen-(int)(heightScreen * 0.14), (int)(heightScreen *0.15));
			loadingSubImage=new SpinKitView(this);
			FrameLayout.LayoutParams stickerLayout=new FrameLayout.LayoutParams((int)(heightScreen*0.1),(int)(heightScreen*0.1));
			stickerLayout.gravity=Gravity.CENTER;
			loadingSubImage.setLayoutParams(stickerLayout);
			ThreeBounce threeBouce=new ThreeBounce();
			loadingSubImage.setIndeterminateDrawable(threeBouce);
			layoutListSticker.addView(loadingSubImage);
			loadingSubImage.setVisibility(View.INVISIBLE);
			layoutSubSticker.addView(layoutListSticker);
			HorizontalScrollView scroll1 = new HorizontalScrollView(this);
			scroll1.setHorizontalScrollBarEnabled(false);
			layoutSubStickerContain= new LinearLayout(this);
			FrameLayout.LayoutParams layoutColorpa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (heightScreen* 0.15));
			layoutColorpa.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			layoutSubStickerContain.setLayoutParams(layoutColorpa);
			scroll1.addView(layoutSubStickerContain);	
			layoutListSticker.addView(scroll1);
		}
		
		/**
		 * Adds one tile to the sub-sticker row; tile sizes come from MenuActivity.heightScreen
		 * rather than this screen's height. Tapping a sticker already on storage decodes it and
		 * places it on the photo; tapping one that is not stored starts a download with a progress
		 * dialog.
		 */
		public void addButtonSubMain(LinearLayout layout, final ItemSubSticker item) {
			loadingSubImage.setVisibility(View.INVISIBLE);
			FrameLayout layoutbg=com.zalriRel.lib.Util.createLayerLin(this,0,0, (int)(MenuActivity.heightScreen*0.13), (int)(MenuActivity.heightScreen*0.13));
			FrameLayout layoutChilds=Util.createFrameCenter(this,0,0, (int)(MenuActivity.heightScreen*0.12), (int)(MenuActivity.heightScreen*0.12));
			layoutChilds.setBackgroundResource(R.drawable.icon_new_item);
			layoutbg.addView(layoutChilds);
			//Thieets lap anh
			final ImageView imgIcon = com.zalriRel.lib.Util.createImageView(this, 0, 0, (int)(MenuActivity.heightScreen*0.1), (int)(MenuActivity.heightScreen*0.1));
			FrameLayout.LayoutParams iconParams=new FrameLayout.LayoutParams((int)(MenuActivity.heightScreen*0.1), (int)(MenuActivity.heightScreen*0.1));
			iconParams.gravity=Gravity.CENTER;
			imgIcon.setLayoutParams(iconParams);
			layoutbg.addView(imgIcon);
			final ImageView downloadIcon;
			// Local file of this sticker inside its category folder; its presence decides both the
			// download badge and what a tap does.
			final String linkFileMaskPng = AppUtil.getPath_Sub_Sticker(item.type)+"/"+item.icon;
			if(!com.zalriRel.lib.Util.checkExitFile(linkFileMaskPng)){
				downloadIcon = Util.createImageViewBottomRight(this, 0, 0, (int)(MenuActivity.heightScreen*0.02),(int)(MenuActivity.heightScreen*0.02));
				downloadIcon.setBackgroundResource(R.drawable.icon_new_download);
				layoutbg.addView(downloadIcon);
				Glide.with(this).load(AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon)).into(imgIcon);
			}else{
				Glide.with(this).load(linkFileMaskPng).into(imgIcon);
				downloadIcon=null;
			}
			layout.addView(layoutbg);
			
			imgIcon.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!com.zalriRel.lib.Util.checkExitFile(linkFileMaskPng)) {
						AppUtil.createAllFolderIfNotExit();
						com.zalriRel.lib.Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Sub_Sticker(item.type));
						final ProgressDialog mProgressDialog = new ProgressDialog(EditNewPhotoActivity.this);
						mProgressDialog.setMessage("Downloading file. Please wait...");
						mProgressDialog.setIndeterminate(false);
						mProgressDialog.setMax(100);
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						mProgressDialog.setCancelable(true);
						final DownloadSubSticker dthread=new DownloadSubSticker(EditNewPhotoActivity.this, downloadIcon,mProgressDialog, AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon), item.type, item.icon);
						dthread.execute();
						// Dismissing the dialog before the download has finished, for example with
						// the back key since it is cancelable, stops the task and deletes the
						// partly written file.
						mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								if (!dthread.isFinish()) {
									Toast.makeText(EditNewPhotoActivity.this, "Download Canceled", Toast.LENGTH_SHORT).show();
									dthread.cancelDow();
									com.zalriRel.lib.Util.deleteDir(new File(linkFileMaskPng));
								}
							}
						});
					}else{
						 // decodeFile gives null for a file it cannot decode, in which case no
						 // sticker is added.
						 Bitmap icon = BitmapFactory.decodeFile(linkFileMaskPng);
						 if (icon != null) {
							  addStickerView(icon,null);
						 }
					  }
				}
			});

		}
		/**
		 * Wraps a bitmap in a StickerView, wires its callbacks and adds it full-size to the
		 * sticker layer. The new sticker takes the focus, is appended to listItemSticker, and the
		 * sticker panel closes while the direction panel opens.
		 */
		private void addStickerView(Bitmap bit,InforEditTextView infor) {
			final StickerView stickerView = new StickerView(this,infor, false);
			stickerView.setImageBitmap(bit);
			stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onEditText(StickerView mCurrentView) {
			  }
			@Override
			public void onDeleteClick() {
			     // A deleted sticker leaves both the list and the layer, and the edit controls are
			     // hidden with it.
			     listItemSticker.remove(stickerView);
			     layoutStickerDesign.removeView(stickerView);
			     layoutDirection.setVisibility(View.INVISIBLE);
			     layoutSeebar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onEdit(StickerView view) {
				  if (mCurrentEditTextView != null) {
				      mCurrentEditTextView.setInEdit(false);
				   }
				  if(view!=null){
					  // mCurrentView is set by this point, because each sticker passes through
					  // setCurrentEdit when it is added.
					  mCurrentView.setInEdit(false);
					  mCurrentView = view;
					  mCurrentView.setInEdit(true);
					   // Syncs the seek bar to the tapped sticker's alpha, for example 0.4 shows
					   // as 40, and swaps the sticker panel for the edit controls.
					   if(listItemSticker.contains(mCurrentView)){
							float alpha=view.getAlpha();
							seekAlphaSticker.setProgress((int)(alpha*100));
							layoutSeebar.setVisibility(View.VISIBLE);
							layoutDirection.setVisibility(View.VISIBLE);
							layoutSticker.setVisibility(View.INVISIBLE);
					   }
				  }
			   }
				
			@Override
			public void onTop(StickerView view) {
					  // Only the list order changes here. Example: [A, B, C] with A tapped gives
					  // [B, C, A]; a tap on C, already last, returns at once.
					  int position = listItemSticker.indexOf(view);
				         if (position == listItemSticker.size() - 1) {
				                 return;
				             }
				          StickerView sticker = listItemSticker.remove(position);
				           listItemSticker.add(listItemSticker.size(), sticker);
				}
			});
			 FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		     layoutStickerDesign.addView(stickerView, layoutParams);
		     setCurrentEdit(stickerView);
		     listItemSticker.add(stickerView);
		     layoutSticker.setVisibility(View.INVISIBLE);
		     layoutDirection.setVisibility(View.VISIBLE);
	      }
	
		/**
		 * Leaves exactly one sticker in edit mode and shows the alpha seek bar over the top bar;
		 * its progress is not changed here.
		 */
		private void setCurrentEdit(StickerView stickerView) {
			if(mCurrentView!=null){
				mCurrentView.setInEdit(false);
			}
			if(mCurrentEditTextView!=null){
				mCurrentEditTextView.setInEdit(false);
			}
			mCurrentView = stickerView;
			mCurrentView.setInEdit(true);
		    layoutSeebar.setVisibility(View.VISIBLE);
		}
	
	/**
	 * Swaps the category row for the sub-sticker row of one category and fills it: each stored
	 * file whose name contains ".png" and not "icon_style" becomes a tile. LoadSubSticker then
	 * runs in the background on the same row for that category.
	 */
	public void loadSubSticker(String name){
		loadingSubImage.setVisibility(View.VISIBLE);
		layoutSubStickerContain.removeAllViews();
		layoutMainSticker.setVisibility(View.INVISIBLE);
		layoutSubSticker.setVisibility(View.VISIBLE);
		com.zalriRel.lib.Util.checkExitFile(AppUtil.getPath_Sub_Sticker(name));
		File  folder= new File(AppUtil.getPath_Sub_Sticker(name));
		folder.mkdir();
		File[] files=folder.listFiles();
		if(files!=null&&files.length>0){
			for(int i=0;i<files.length;i++){
				String subName=files[i].getName();
				if(subName.contains(".png")&&!subName.contains("icon_style")){
					addButtonSubMain(layoutSubStickerContain, new ItemSubSticker(subName, name));
				}
			}	
		}
		LoadSubSticker loadMain=new LoadSubSticker(this,layoutSubStickerContain,name);
		loadMain.execute();
	}
	
	
	
	
	/**
	 * Adds one category tile with its icon and a title; the icon comes from the category folder
	 * when stored there, otherwise from the server URL.
	 */
	public void addButtonStickerMain(LinearLayout layout, final ItemTypeSticker item) {
		FrameLayout layoutChild=com.zalriRel.lib.Util.createLayerLin(this,0,0, (int)(MenuActivity.heightScreen*0.13), (int)(MenuActivity.heightScreen*0.15));
		FrameLayout layoutIcon = com.zalriRel.lib.Util.createLayerLinTop(this, 0, (int)(MenuActivity.heightScreen*0.01), (int)(MenuActivity.heightScreen*0.1), (int)(MenuActivity.heightScreen*0.1));
		layoutIcon.setBackgroundResource(R.drawable.icon_new_item);
		layoutChild.addView(layoutIcon);
		final ImageView buttonFrag = com.zalriRel.lib.Util.createImageView(this, 0, 0, (int)(MenuActivity.heightScreen*0.08), (int)(MenuActivity.heightScreen*0.08));
		FrameLayout.LayoutParams fragParams=new FrameLayout.LayoutParams((int)(MenuActivity.heightScreen*0.08), (int)(MenuActivity.heightScreen*0.08));
		fragParams.gravity=Gravity.CENTER;
		buttonFrag.setLayoutParams(fragParams);
		String iconUrl=AppUtil.getPath_Sub_Sticker(item.type)+"/"+item.icon;
		if(com.zalriRel.lib.Util.checkExitFile(iconUrl)){
			Glide.with(this).load(new File(AppUtil.getPath_Sub_Sticker(item.type)+"/"+item.icon)).into(buttonFrag);
		}else{
			Glide.with(this).load(AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon)).into(buttonFrag);
		}
		layoutIcon.addView(buttonFrag);
		// The first tile added hides the loading spinner of the category row.
		loadingMainImage.setVisibility(View.INVISIBLE);
		
		TextView txtTitle = com.zalriRel.lib.Util.createTextViewBottom(this,0,(int)(MenuActivity.heightScreen*0.005),  LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		txtTitle.setText(item.name);
        txtTitle.setTextColor(Color.parseColor("#717171"));
		layoutChild.addView(txtTitle);
		layout.addView(layoutChild);
		
		buttonFrag.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				   String subIcon=AppUtil.getPath_Sub_Sticker(item.type)+"/icon_style.png";
				   // Stores the rendered icon as icon_style.png and the item's name in data.txt,
				   // which are exactly the two files loadMainSticker needs to list this category
				   // from storage next time.
				   if(!com.zalriRel.lib.Util.checkExitFile(subIcon)){
					   Bitmap bitmap=com.zalriRel.lib.Util.getBitmapFromView(buttonFrag);
					   com.zalriRel.lib.Util.savePhotoBitmapFullPaht(bitmap, AppUtil.getPath_Sub_Sticker(item.type)
								, "icon_style.png");
					   String name=item.name;
					   com.zalriRel.lib.Util.writeToFile(EditNewPhotoActivity.this, AppUtil.getPath_Sub_Sticker(item.type)+"/data.txt", name);
				   }
				loadSubSticker(item.type);
				currentTypeSub=item.type;
			}
		});
	}
	
	
	/**
	 * Builds the filter panel, 23% of the screen high above the bottom bar and left visible. Its
	 * row holds a none button, one tile per filter type and 25 bokeh textures. A seek bar on top
	 * drives both the overlay's alpha and the current filter's adjuster.
	 */
	public void initFilter(){
		layoutFilter = Util.createLayerBottom(this, 0,(int) (heightScreen * 0.09), witdhScreen, (int)(heightScreen * 0.23));
		FrameLayout filterBackground= Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen* 0.23));
		filterBackground.setBackgroundColor(Color.parseColor("#f2f2f2"));
		layoutFilter.addView(filterBackground);
		layoutRoot.addView(layoutFilter);
			
		HorizontalScrollView scroll1 = new HorizontalScrollView(this);
		scroll1.setHorizontalScrollBarEnabled(false);
		layoutFilterContain = new LinearLayout(this);
		FrameLayout.LayoutParams layoutColorpa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (heightScreen* 0.15));
		layoutColorpa.gravity = Gravity.LEFT | Gravity.BOTTOM;
		// heightDesign has been set by the Glide callback before this runs, so the margin follows
		// the photo's fitted height.
		layoutColorpa.bottomMargin=(int)(heightDesign*0.02);
		layoutFilterContain.setLayoutParams(layoutColorpa);
		scroll1.addView(layoutFilterContain);	
		layoutFilter.addView(scroll1);
	
		addButtonFilter(layoutFilterContain, 0);


		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.STRECHT));
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.OIL1));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.CARTOON1));
			
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.CONTRAST));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.GRAYSCALE));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.HUE));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_1977));
			
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_AMARO));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_BRANNAN));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_INKWELL));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_LORDKELVIN));
			
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_RISE));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_SIERRA));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.I_VALENCIA));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.LOOKUP_AMATORKA));
			
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.MONOCHROME));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.PIXELATION));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.POSTERIZE));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.SATURATION));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.SEPIA));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.SHARPEN));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.SOBEL_EDGE_DETECTION));
			
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.TONE_CURVE));
	
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.VIGNETTE));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.WHITE_BALANCE));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.BLEND_ADD));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.BLEND_ALPHA));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.BLEND_COLOR));
		
		layoutFilterContain.addView(createButton(this,0,0,(int)(heightScreen*0.15),(int)(heightScreen*0.15),GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE));
		// Adds boke1.jpg to boke25.jpg from the assets folder.
		for(int i=1;i<=25;i++){
			addButtonFilterAsset(layoutFilterContain,"boke/boke"+i+".jpg");	
		}	
		
		seekBarSize=new SeekBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int)(witdhScreen*0.8),FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		params.topMargin=(int)(heightScreen*0.01);
		seekBarSize.setLayoutParams(params);
		// One value, 0–255, feeds two controls: the overlay alpha is progress/255, so 100 gives
		// about 0.39, and the same raw progress goes to the filter adjuster.
		seekBarSize.setMax(255);
		seekBarSize.setProgress(100);
		seekBarSize.setMinimumHeight(50);
		layoutFilter.addView(seekBarSize);
		
		seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		   float alpha=(float) progress / (float) 255;
		   layoutBoke.setAlpha(alpha);
			// The adjuster is null until the first switchFilterTo call, so moving the slider
			// before any filter is picked changes only the overlay.
			if (mFilterAdjuster != null) {
						    mFilterAdjuster.adjust(progress);
							mGPUImageView.requestRender();
					  }
			}
		});
	 }
	
	/**
	 * Applies one filter type off the UI thread and then re-renders. The constructor runs on the
	 * calling thread and shows the loading dialog; onPostExecute dismisses it.
	 */
	public class ApplyEffect extends AsyncTask<Void, Void, Void>{
	    GPUImageFilterTools.FilterType type;
		public ApplyEffect(GPUImageFilterTools.FilterType type){
		  this.type=type;
		  DialogLoading.getNewIntast(EditNewPhotoActivity.this,"Processing..", false).show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits half a second before building the filter, with the loading dialog already
				// showing.
				Thread.sleep(500);

				GPUImageFilter filter;
				if(type==GPUImageFilterTools.FilterType.NONE){
					// NONE gets a passthrough shader that copies each texel unchanged, so the
					// photo shows unfiltered.
					filter = new GPUImageFilter(
							"attribute vec4 position;\n" +
									"attribute vec4 inputTextureCoordinate;\n" +
									" \n" +
									"varying vec2 textureCoordinate;\n" +
									" \n" +
									"void main()\n" +
									"{\n" +
									"    gl_Position = position;\n" +
									"    textureCoordinate = inputTextureCoordinate.xy;\n" +
									"}", "varying highp vec2 textureCoordinate;\n" +
							" \n" +
							"uniform sampler2D inputImageTexture;\n" +
							" \n" +
							"void main()\n" +
							"{\n" +
							"     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
							"}");
				}	
				else{
					filter = GPUImageFilterTools.createFilterForType(EditNewPhotoActivity.this, type);
				}
			    switchFilterTo(filter);
			    // Starting strength per type; types not listed get 80. Any exception here,
			    // including a null adjuster, is swallowed and the render still runs in
			    // onPostExecute.
			    if(type==GPUImageFilterTools.FilterType.CARTOON1) {
					mFilterAdjuster.adjust(10);
				}
				else if(type==GPUImageFilterTools.FilterType.CARTOON2){
					mFilterAdjuster.adjust(40);	
				}
				else if(type==GPUImageFilterTools.FilterType.CARTOON3){
					mFilterAdjuster.adjust(80);	
				}
				else if(type==GPUImageFilterTools.FilterType.CARTOON4){
					mFilterAdjuster.adjust(100);	
				}
			    else if(type==GPUImageFilterTools.FilterType.BRIGHTNESS) {
					mFilterAdjuster.adjust(80);
				}
				else if(type==GPUImageFilterTools.FilterType.WHITE_BALANCE) {
					mFilterAdjuster.adjust(30);
				}
				else if(type==GPUImageFilterTools.FilterType.VIGNETTE) {
					mFilterAdjuster.adjust(0);
				}
				else if(type == GPUImageFilterTools.FilterType.BLEND_DISSOLVE){
					mFilterAdjuster.adjust(50);
				}
				else if(type==GPUImageFilterTools.FilterType.EXPOSURE){
					mFilterAdjuster.adjust(50);
				}
				else {
					mFilterAdjuster.adjust(80);
				}
				
			} catch (Exception e) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			DialogLoading.dimissedDialog();
			mGPUImageView.requestRender();
		}
		
	}
	
	/**
	 * Builds one filter tile sized withItem × heightItem with 5 px left and top margins;
	 * leftMargin and topMaring are not used. Example at 1920 px screen height: a 288 px tile with
	 * a 259 px icon. The icon is the asset icon_effect/ named after the type's string form with
	 * ".jpeg", and NONE uses a smaller plain icon.
	 */
	public FrameLayout createButton(Context context,int leftMargin,int topMaring,int withItem,int heightItem,final GPUImageFilterTools.FilterType type){
		FrameLayout layout=new FrameLayout(context);
		LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(withItem,heightItem);
		mParams.leftMargin=5;
		mParams.topMargin=5;
		mParams.gravity=Gravity.CENTER;
		layout.setBackgroundColor(Color.parseColor("#e7e7e7"));
		layout.setLayoutParams(mParams);
		if(type!=GPUImageFilterTools.FilterType.NONE){
			ImageView btn=new ImageView(context);
			FrameLayout.LayoutParams subParam=new FrameLayout.LayoutParams((int)(withItem*0.9),(int)(heightItem*0.9));
			subParam.gravity=Gravity.CENTER;
			btn.setLayoutParams(subParam);
			Glide.with(context).load(Uri.parse("file:///android_asset/icon_effect/"+type+".jpeg")).into(btn);
			layout.addView(btn);
		}else{
			ImageView btn=new ImageView(context);
			FrameLayout.LayoutParams subParam=new FrameLayout.LayoutParams((int)(withItem*0.55),(int)(heightItem*0.55));
			subParam.gravity=Gravity.CENTER;
			btn.setLayoutParams(subParam);
			Glide.with(context).load(Uri.parse("file:///android_asset/icon_effect/icon_normal_text.png")).into(btn);
			layout.addView(btn);
		}
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The slider is hidden for STRECHT and OIL1 and shown for every other type.
				if(type ==GPUImageFilterTools.FilterType.STRECHT || type ==GPUImageFilterTools.FilterType.OIL1){
					seekBarSize.setVisibility(View.INVISIBLE);
			    }else{
			    	seekBarSize.setVisibility(View.VISIBLE);
			    }
			  // Repeating the current type does nothing; a new type clears the bokeh overlay
			  // first, since that overlay and a filter type are not shown together.
			  if(type!=Mtype){
			     layoutBoke.setImageBitmap(null);
			     Mtype=type;
			     ApplyEffect task=new ApplyEffect(Mtype);
			     task.execute();
		      }
			}
		});
		return layout;
	}
	
	/**
	 * Filters are compared by class only. A new filter of the same class as mFilter is dropped,
	 * and mFilterAdjuster keeps pointing at the old one. A passthrough GPUImageFilter therefore
	 * replaces a plain GPUImageFilter only when mFilter is null. GPUImageFilterTools therefore
	 * builds each filter type of a class of its own.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}
	
	/**
	 * Builds one bokeh tile. A tap returns the GPU view to a passthrough filter, clears Mtype, and
	 * shows the texture over the photo with center-crop at alpha 0.3.
	 */
	public void addButtonFilterAsset(LinearLayout layout, final String sourceIcon){
		FrameLayout layoutMain=Util.createLayer(this, 0,0,(int)(heightScreen*0.15), (int)(heightScreen*0.15));
		ImageView butAsset = Util.createImageView(this, 0,0, (int)(heightScreen*0.13), (int)(heightScreen*0.13));
		Glide.with(this).load(Uri.parse("file:///android_asset/"+sourceIcon)).into(butAsset);
		layoutMain.addView(butAsset);
		layout.addView(layoutMain);
		
		butAsset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String vertexShaderCode = 
				"attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}";
				String fragmentShaderCode=
				"varying highp vec2 textureCoordinate;\n" +
				" \n" +
				"uniform sampler2D inputImageTexture;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				 "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
				"}";
				
				GPUImageFilter filter = new GPUImageFilter(vertexShaderCode,fragmentShaderCode);
				switchFilterTo(filter);
				Mtype=null;
				// The name is tried as a file path first; when that gives no bitmap it is loaded
				// as an asset name.
				Bitmap bitMap =BitmapFactory.decodeFile(sourceIcon);   
				if(bitMap==null){
					bitMap=Util.getBitmapFromAsset(EditNewPhotoActivity.this, sourceIcon);
				}
				layoutBoke.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layoutBoke.setImageBitmap(bitMap);
				layoutBoke.setAlpha(0.3f);
				seekBarSize.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Cuts a mask's shape out of a source image: both are scaled to mWidth × mHeight, and the mask
	 * is drawn with DST_IN, which keeps the source pixels with their alpha multiplied by the
	 * mask's alpha. The source comes from a file path or, failing that, from assets.
	 */
	public Bitmap setClipMask(String linkmask, String srcImage, int mWidth,int mHeight) {
		Bitmap src = BitmapFactory.decodeFile(srcImage);
		if(src==null){//Asset
			src=Util.getBitmapFromAsset(this, srcImage); 
		}
		Bitmap mask = BitmapFactory.decodeFile(linkmask);
		Bitmap bitmap;
		// Drawing needs a mutable bitmap; an immutable source is copied as ARGB_8888 and the
		// original recycled.
		if (src.isMutable()) {
			bitmap = src;
		} else {
			bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
			src.recycle();
		}
		Bitmap result=Bitmap.createScaledBitmap(bitmap, mWidth, mHeight,true);
		result.setHasAlpha(true);
		Canvas canvas = new Canvas(result);
		Bitmap scaleMask = Bitmap.createScaledBitmap(mask, mWidth, mHeight,true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(scaleMask, 0, 0, paint);
		scaleMask.recycle();
		return result;
	}
	
	
	/**
	 * Builds the none tile: a 60%-opaque black square behind a button whose background is the none
	 * icon when idResource is 0, otherwise that resource. A tap clears Mtype and the overlay and
	 * switches to a passthrough filter.
	 */
	public void addButtonFilter(LinearLayout layout, int idResource) {
		FrameLayout layoutMain=Util.createLayer(this, 0,0,(int)(heightScreen*0.15), (int)(heightScreen*0.15));
		FrameLayout layoutSub=Util.createFrameCenter(this, 0,0,(int)(heightScreen*0.13), (int)(heightScreen*0.13));
		layoutSub.setBackgroundColor(Color.BLACK);
		layoutSub.setAlpha(0.6f);
		layoutMain.addView(layoutSub);
		Button butAsset = Util.createImageViewButton(this, 0, 0,(int)(heightScreen*0.1), (int)(heightScreen*0.1));
		if (idResource == 0) {
			butAsset.setBackgroundResource(R.drawable.icon_new_none);
		} else {
			butAsset.setBackgroundResource(idResource);
		}
		layoutMain.addView(butAsset);
		layout.addView(layoutMain);

		butAsset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Mtype = null;
				layoutBoke.setImageBitmap(null);
				String vertexShaderCode = 
						"attribute vec4 position;\n" +
						"attribute vec4 inputTextureCoordinate;\n" +
						" \n" +
						"varying vec2 textureCoordinate;\n" +
						" \n" +
						"void main()\n" +
						"{\n" +
						"    gl_Position = position;\n" +
						"    textureCoordinate = inputTextureCoordinate.xy;\n" +
						"}";
				String fragmentShaderCode=
				"varying highp vec2 textureCoordinate;\n" +
				" \n" +
				"uniform sampler2D inputImageTexture;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				 "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
				"}";
				GPUImageFilter filter = new GPUImageFilter(vertexShaderCode,fragmentShaderCode);
				switchFilterTo(filter);
			}
		});

	}

	/**
	 * Runs on SaveThread's background thread. It writes a JPEG at quality 100 under the collage
	 * output folder, named by the time and the source file's name, so a source photo in that
	 * folder is not overwritten. It returns the path, or "" on any exception. On success, the
	 * bitmap is recycled.
	 */
	public String savePhoto(Bitmap bitmap){
		AppUtil.createAllFolderIfNotExit();
		// The output name is the source file's name with every "basic" removed, e.g.
		// "basic_12.jpg" becomes "_12.jpg", passed to getPaht_Out_Collage.
		String name = new File(linkPhotoSelect).getName();
		name = name.replace("basic", "");
		File fileBitmap = new File(AppUtil.getPaht_Out_Collage(name));
		try {
			FileOutputStream fos = new FileOutputStream(fileBitmap);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		    fos.close();
		    // The media scan is requested before returning so the gallery can pick up the new
		    // file.
		    scanPhoto(fileBitmap.toString());
		    com.zalriRel.lib.Util.recyleBitmap(bitmap);
		    return fileBitmap.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public String fromInt(int i) {
		return String.valueOf(i);
	}
	
	/**
	 * On API 19 and later, broadcasts a scan request for this one file; on older releases,
	 * broadcasts a media-mounted intent for the whole external storage directory.
	 */
	public void scanPhoto(final String imageFileName) {
		if (Build.VERSION.SDK_INT >= 19) {
			Intent mediaScanIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			File file = new File(imageFileName);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			EditNewPhotoActivity.this.sendBroadcast(mediaScanIntent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
		}
	}
	
		/**
		 * Saves a captured bitmap in the background behind a non-cancelable progress dialog.
		 * onPostExecute runs on the UI thread: it dismisses the dialog, makes the GPU view visible
		 * again and, on success, moves the file to a fresh name before returning to the caller or
		 * opening SaveActivity.
		 */
		public class SaveThread extends AsyncTask<Void, Void, Void> {
			public ProgressDialog showLoading;
			private String linkSave="";
			private boolean share;
			Bitmap bitmap;
			  public SaveThread(Bitmap bitmap,boolean share){
				 this.bitmap=bitmap;
				 this.share=share;
			}
			  
			public void showDiaglog() {
				// The dialog is created once per task and set to null again in onPostExecute.
				if (showLoading == null) {
					showLoading = new ProgressDialog(EditNewPhotoActivity.this);
					showLoading.setCancelable(false);
				}
				showLoading.show();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDiaglog();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				linkSave=savePhoto(bitmap);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try {
					if (showLoading != null) {
						if (showLoading.isShowing()) {
							showLoading.dismiss();
						}
					}
				} catch (Exception e) {
				} finally {
					showLoading = null;
				}
				// savePhoto gives "" when the JPEG could not be written.
				if("".equals(linkSave)){
					 mGPUImageView.setVisibility(View.VISIBLE);
					 Toast.makeText(EditNewPhotoActivity.this, "Can't save photo", Toast.LENGTH_SHORT).show();
				}else if(linkSave!=null){
					 mGPUImageView.setVisibility(View.VISIBLE);
					 mGPUImageView.invalidate();
					 // The saved file is copied to a name built by createNameTime followed by
					 // "edit_photo.jpg" in the same output folder, and the first file is deleted.
					 String nameFile=com.zalriRel.lib.Util.createNameTime()+"edit_photo.jpg";
					 com.zalriRel.lib.Util.copyFile( linkSave, AppUtil.getPaht_Out_Collage(),nameFile);
					 com.zalriRel.lib.Util.deleteDir(new File(linkSave));
					 if(flag){
						    // Returns the launching intent itself, with the final path added as
						    // "linksave", as the RESULT_OK result, then closes the editor.
						    Intent intent= getIntent();
							intent.putExtra("linksave", AppUtil.getPaht_Out_Collage()+"/"+nameFile);
							setResult(RESULT_OK, intent);
							EditNewPhotoActivity.this.finish();
					 }else{
						 Intent intent=new Intent(EditNewPhotoActivity.this, SaveActivity.class);
						 intent.putExtra("linksave", AppUtil.getPaht_Out_Collage()+"/"+nameFile);
						 startActivity(intent);
					}
		     	}
			}
		}	
}
