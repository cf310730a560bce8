/*
 * Plays a saved video file, whose path comes in the "KEY_LINK_VIDEO" extra, in a square as wide as
 * the screen near the top. Two square buttons sit side by side at the bottom. Share offers the
 * file to other apps through a FileProvider content Uri, and Home returns to MenuActivity as a
 * fresh task.
 */
package com.zalriRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zalriRel.lib.Util;

import java.io.File;

/**
 * Plays a saved video ("KEY_LINK_VIDEO") with Share and Home, as collagephoto.SaveActivity does
 * for a photo.
 */
public class SaveActivity2 extends Activity {
	String linkVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.save_activity_collage);
		FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#494948"));
		Display display = getWindowManager().getDefaultDisplay();
		int witdhScreen = display.getWidth();
		int heightScreen = display.getHeight();
		linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");

		// createVideoView sets a top margin of 8% of the screen height, and changing the gravity
		// to TOP makes that margin count from the top edge. On a screen 1920 high, the video
		// starts 153 pixels down.
		VideoView videoView = Util.createVideoView(this, 0, (int) (heightScreen * 0.08), witdhScreen, witdhScreen);
		((FrameLayout.LayoutParams) videoView.getLayoutParams()).gravity = android.view.Gravity.TOP;
		layoutRoot.addView(videoView);
		videoView.setVideoPath(linkVideo);
		videoView.start();

		int sizeButton = (int) (heightScreen * 0.12);
		// Button x values are right margins. With a width of 1080 and a height of 1920, sizeButton
		// is 230. Share gets margin 655 and spans 195 to 425, and home gets margin 195 and spans
		// 655 to 885, so the pair sits symmetrically about 540 with a gap of one button between
		// them.
		ImageView shareButton = Util.createImageViewBottomRight(this, witdhScreen / 2 + sizeButton / 2, 0, sizeButton, sizeButton);
		Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_save_share.png")).into(shareButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("video/*");
				// getUriForFile throws IllegalArgumentException when the file lies outside the
				// paths configured for this authority.
				sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SaveActivity2.this,
						getString(R.string.file_provider_authority), new File(linkVideo)));
				// Without this grant, the receiving app can't open the content Uri.
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		layoutRoot.addView(shareButton);

		ImageView homeButton = Util.createImageViewBottomRight(this, witdhScreen / 2 - sizeButton * 3 / 2, 0, sizeButton, sizeButton);
		Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_save_home.png")).into(homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaveActivity2.this, MenuActivity.class);
				// Clearing the task removes this screen and the ones before it, so Back from the
				// menu doesn't return here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
		layoutRoot.addView(homeButton);
	}
}
