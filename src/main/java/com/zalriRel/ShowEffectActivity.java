/*
 * Plays a preview video named by the "link" intent extra in a square box under a white title bar,
 * with a button below it that either returns to the caller or downloads the selected effect.
 * onCreate stores the display size in static fields, then builds the video box, the button and the
 * title in that order. initView must run before initBottom because it sets url, which initBottom
 * checks. The button works on the effect item and view held in EditVideoActivity's static fields,
 * and hands the download to a DownloadEffect task tied to a progress dialog.
 */
package com.zalriRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalriRel.fragment.DownloadEffect;
import com.zalriRel.lib.Util;

import java.io.File;

public class ShowEffectActivity extends Activity {
	/**
	 * Display size in pixels, written in onCreate and read by every layout step in this class.
	 */
	public static int witdhScreen = 0;
	public static int heightScreen = 0;
	public FrameLayout layoutRoot;
	VideoView myVideo;
	ImageView download;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window feature requests must come before setContentView, or the platform throws.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_edit_video);
		Display display = getWindowManager().getDefaultDisplay();
		layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
		layoutRoot.setBackgroundColor(Color.WHITE);

		ShowEffectActivity.witdhScreen = display.getWidth();
		ShowEffectActivity.heightScreen = display.getHeight();
		// The title is added last, so as the last child of the FrameLayout it is drawn over the
		// others.
		initView();
		initBottom();
		inititle();
	}

	public void inititle() {
		// Title bar spans the full width and 8% of screen height; the video box starts just below
		// it.
		FrameLayout layoutTitle = Util.createLayerTop(ShowEffectActivity.this, 0, 0,
				ShowEffectActivity.witdhScreen, (int) (ShowEffectActivity.heightScreen * 0.08));
		layoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
		layoutRoot.addView(layoutTitle);

		ImageView imgBack = Util.createImageViewLeft(ShowEffectActivity.this, 0, 0,
				(int) (ShowEffectActivity.heightScreen * 0.07),
				(int) (ShowEffectActivity.heightScreen * 0.07));
		imgBack.setBackgroundResource(R.drawable.back_change);
		layoutTitle.addView(imgBack);

		// Title image is 30% of the width at a 3:1 ratio, e.g. 324x108 px on a 1080-wide screen.
		ImageView titleimg = Util.createImageView(ShowEffectActivity.this, 0, 0,
				(int) (ShowEffectActivity.witdhScreen * 0.3), (int) (ShowEffectActivity.witdhScreen * 0.3 / 3));
		titleimg.setBackgroundResource(R.drawable.icon_title_effect);
		layoutTitle.addView(titleimg);

	}

	public void initBottom() {
		int heightText = (int) (ShowEffectActivity.heightScreen * 0.12);
		// Button top is the width plus 12% of the height, below the square video box: on 1080x1920
		// that is 1080+230=1310, while the box ends at 153+1080=1233. The button is 45% of the
		// width at 3:1, so 486x162.
		download = Util.createImageViewTOPCENTER(ShowEffectActivity.this, 0,
				ShowEffectActivity.witdhScreen + heightText,
				(int) (ShowEffectActivity.witdhScreen * 0.45),
				(int) (ShowEffectActivity.witdhScreen * 0.45 / 3.0));
		// Icon shows whether a file exists at the previewed url: download if not, apply if so.
		if (!Util.checkExitFile(url)) {
			download.setBackgroundResource(R.drawable.icon_download_effect);
		} else {
			download.setBackgroundResource(R.drawable.icon_apply_effect);

		}
		layoutRoot.addView(download);
		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the effect's video is already stored locally, the tap only returns RESULT_OK
				// and closes.
				if (Util.checkExitFile(AppUtil.get_Path_Effect_Video(EditVideoActivity.currentItemEffect.linkVideo))) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Otherwise a snapshot of the current effect view is saved in the effect
					// folder under the item's icon name before the download starts, and the bitmap
					// is then recycled.
					Bitmap bitmap = Util.getBitmapFromViewTranparen(EditVideoActivity.currentViewEffect);
					if(bitmap!=null){
						Util.savePhotoBitmapFullPaht(bitmap, AppUtil.get_Path_Effect_Video(), EditVideoActivity.currentItemEffect.icon);
					}
					Util.recyleBitmap(bitmap);
					// Horizontal 0–100 dialog handed to the task; it is cancelable, so the user
					// can dismiss it mid-download.
					final ProgressDialog progress = new ProgressDialog(
							ShowEffectActivity.this);
					progress.setMessage("Downloading file. Please wait...");
					progress.setIndeterminate(false);
					progress.setMax(100);
					progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progress.setCancelable(true);
					final DownloadEffect dthread = new DownloadEffect(
							ShowEffectActivity.this, download, progress,
							AppUtil.getURL_SEVER_EFFECT_DATA(EditVideoActivity.currentItemEffect.linkVideo), EditVideoActivity.currentItemEffect.linkVideo);
					dthread.execute();
					progress.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							// A dismissal before the task finishes counts as a cancel: the task is
							// stopped and the snapshot saved above is deleted.
							if(!dthread.isFinish()){
								Toast.makeText(ShowEffectActivity.this, "Download Canceled", Toast.LENGTH_SHORT).show();
								dthread.cancelDow();
								File fileDelete = new File(AppUtil.get_Path_Effect_Video()+ "/"+EditVideoActivity.currentItemEffect.icon);
								Util.deleteDir(fileDelete);
							}
						}
					});
				}
			}
		});
	}

	public void initView() {
		int with;
		int height;
		with = ShowEffectActivity.witdhScreen;
		// Height equals the screen width, so the video box is square.
		height = ShowEffectActivity.witdhScreen;
		int top = (int) (ShowEffectActivity.heightScreen * 0.08);
		FrameLayout layoutRootVideo = Util.createLayerTop(ShowEffectActivity.this, 0, top, with, height);
		layoutRootVideo.setBackgroundColor(Color.BLUE);
		layoutRoot.addView(layoutRootVideo);
		myVideo = Util.createVideoView(ShowEffectActivity.this, 0, 0, with, height);
		layoutRootVideo.addView(myVideo);
		url = getIntent().getStringExtra("link");

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(myVideo);
		Uri.parse(url);
		myVideo.setMediaController(mediaController);
		// An existing local file is played by path; anything else is parsed as a URI, such as a
		// remote stream.
		if (Util.checkExitFile(url)) {
			myVideo.setVideoPath(url);
		} else {
			myVideo.setVideoURI(Uri.parse(url));
		}
		myVideo.start();
		int widthIcon=(int) (ShowEffectActivity.witdhScreen * 0.3);
		int heightIcon=(int) (ShowEffectActivity.witdhScreen * 0.3);
		final ImageView loading=Util.createImageView(ShowEffectActivity.this, 0, 0,widthIcon, heightIcon );
		layoutRootVideo.addView(loading);
		loading.setBackgroundResource(R.drawable.icon_loading_effect);
		// Spinner makes two full turns every 4 seconds around its centre and repeats until the
		// video is prepared.
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f * 2,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(4000);
		anim.setRepeatCount(RotateAnimation.INFINITE);
		loading.setAnimation(anim);
        myVideo.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Once prepared, the clip loops and the spinner is stopped and hidden.
				mp.setLooping(true);
				loading.clearAnimation();
				loading.setVisibility(View.INVISIBLE);
			}
		});
	}
}
