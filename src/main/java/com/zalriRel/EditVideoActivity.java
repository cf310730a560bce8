/*
 * Plays a video path from the intent, blends a chosen effect over it with ffmpeg, takes a music
 * choice and on save writes the final file. The shared VIDEO_INFOR_CONTAIN keeps separate paths:
 * the video without effect is always the base an effect is blended onto, while the current video
 * is what is played and saved. Effect and music choices come back through onActivityResult; the
 * effect to blend is read from the static currentItemEffect. Every ffmpeg job goes through
 * runFFmpeg, whose success callback updates the state and then replays the video or opens the next
 * screen.
 */
package com.zalriRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalriRel.lib.ItemEffect;
import com.zalriRel.lib.Util;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Plays the made video ("KEY_LINK_VIDEO"), lays a downloaded effect over it, picks its music and
 * saves the result to the output folder, then opens SaveActivity2.
 */
public class EditVideoActivity extends Activity {
	/**
	 * Replaced with a fresh object in every onCreate, so nothing from an earlier video survives a
	 * reopening of this screen.
	 */
	public static VideoContainInfor VIDEO_INFOR_CONTAIN;
	public static int heightScreen;
	public static ItemEffect currentItemEffect;
	public static View currentViewEffect;
	/**
	 * Request codes that onActivityResult uses to tell the effect result from the music result.
	 */
	static final int REQUEST_EFFECT = 6;
	static final int REQUEST_MUSIC = 7;
	int witdhScreen;
	VideoView videoView;
	ProgressDialog progressStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_edit_video);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		String link = getIntent().getStringExtra("KEY_LINK_VIDEO");
		VIDEO_INFOR_CONTAIN = new VideoContainInfor();
		VIDEO_INFOR_CONTAIN.reset();
		VIDEO_INFOR_CONTAIN.linkOgrinal = link;
		VIDEO_INFOR_CONTAIN.linkCurrentVideo = link;
		VIDEO_INFOR_CONTAIN.linkVideoNoEffect = link;

		FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
		layoutRoot.setBackgroundColor(Color.parseColor("#282828"));
		// The top bar is 8% of the screen height, for example 153 px on a 1920 px screen, and the
		// back and save icons are squares of that size.
		int heightTop = (int) (heightScreen * 0.08);
		FrameLayout layerTop = Util.createLayerTop(this, 0, 0, witdhScreen, heightTop);
		layerTop.setBackgroundColor(Color.parseColor("#e9f5f7"));
		layoutRoot.addView(layerTop);
		ImageView iconBack = Util.createImageViewLeftTOP(this, 0, 0, heightTop, heightTop);
		iconBack.setBackgroundResource(R.drawable.back_change);
		iconBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layerTop.addView(iconBack);
		ImageView iconSave = Util.createImageViewRightTop(this, 0, 0, heightTop, heightTop);
		iconSave.setBackgroundResource(R.drawable.icon_new_save);
		iconSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		layerTop.addView(iconSave);

		// The video takes a square of screen width just under the top bar; the music button is
		// placed right below it at heightTop plus the width.
		videoView = Util.createVideoView(this, 0, heightTop, witdhScreen, witdhScreen);
		((FrameLayout.LayoutParams) videoView.getLayoutParams()).gravity = android.view.Gravity.TOP;
		layoutRoot.addView(videoView);
		play();

		TextView music = Util.createTextView(this, 0, heightTop + witdhScreen, witdhScreen, (int) (heightScreen * 0.07));
		music.setText("Music");
		music.setGravity(android.view.Gravity.CENTER);
		music.setTextColor(Color.WHITE);
		music.setBackgroundColor(Color.parseColor("#6a1b9a"));
		music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(EditVideoActivity.this, ListMusicActivity.class), REQUEST_MUSIC);
			}
		});
		layoutRoot.addView(music);

		HorizontalScrollView scroll = new HorizontalScrollView(this);
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.12));
		scrollParams.gravity = android.view.Gravity.BOTTOM;
		scroll.setLayoutParams(scrollParams);
		LinearLayout strip = new LinearLayout(this);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		scroll.addView(strip);
		layoutRoot.addView(scroll);
		new LoadInforEffect(this, strip, true).execute();
	}

	void play() {
		// Setting the path again starts playback from the beginning, so the same method shows both
		// the first video and each new effect result.
		videoView.setVideoPath(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
		videoView.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Nothing is done unless the result is OK and an effect item is present.
		if (requestCode == REQUEST_EFFECT && currentItemEffect != null) {
			// Copied into a final local so the success callback records the effect that was
			// actually blended.
			final ItemEffect effect = currentItemEffect;
			final String out = AppUtil.getPath_Out_Temp("effect.mp4");
			// The effect loops over the whole video, blended in screen mode in RGB at the video's size.
			String[] cmd = {"-y", "-i", VIDEO_INFOR_CONTAIN.linkVideoNoEffect, "-stream_loop", "-1", "-i",
					AppUtil.get_Path_Effect_Video(effect.linkVideo), "-filter_complex",
					"[1:v][0:v]scale2ref[e][v];[e]format=gbrp[f];[v]format=gbrp[m];[m][f]blend=all_mode=screen:shortest=1,format=yuv420p",
					"-an", "-c:v", "mpeg4", "-q:v", "1", out};
			// The current video changes only on success; the base without effect stays the same,
			// so a second effect replaces the first rather than being added to it.
			runFFmpeg(cmd, new Runnable() {
				public void run() {
					VIDEO_INFOR_CONTAIN.linkCurrentVideo = out;
					VIDEO_INFOR_CONTAIN.effectItem = effect;
					play();
				}
			});
		} else if (requestCode == REQUEST_MUSIC && data != null) {
			// A "link_video" extra clears the music, so save later copies the video unchanged;
			// otherwise the audio path and its length in ms are kept, with 0 when no duration was
			// sent.
			if (data.getStringExtra("link_video") != null) {
				VIDEO_INFOR_CONTAIN.linkMusic = null;
				VIDEO_INFOR_CONTAIN.longMusic = 0;
			} else {
				VIDEO_INFOR_CONTAIN.linkMusic = data.getStringExtra("linkAudio");
				VIDEO_INFOR_CONTAIN.longMusic = data.getLongExtra("duration", 0);
			}
		}
	}

	/**
	 * Writes output/<time>.mp4: the current video with the music under it, or the video as it is
	 * when there is no music.
	 */
	public void save() {
		// Makes sure the output folders exist before any file is written there.
		AppUtil.createAllFolderIfNotExit();
		final String out = AppUtil.getPath_Out_Put2(".mp4");
		final Runnable open = new Runnable() {
			public void run() {
				Intent intent = new Intent(EditVideoActivity.this, SaveActivity2.class);
				intent.putExtra("KEY_LINK_VIDEO", out);
				startActivity(intent);
			}
		};
		// With no music, ffmpeg is not run: the current video is copied to the output path and the
		// next screen opens at once.
		if (VIDEO_INFOR_CONTAIN.linkMusic == null) {
			File file = new File(out);
			Util.copyFile(VIDEO_INFOR_CONTAIN.linkCurrentVideo, file.getParent(), file.getName());
			open.run();
			return;
		}
		// Stays 0 when the metadata can't be read, and getCommandAddAudio then ends the output
		// with -shortest instead of -t.
		long durationVideo = 0;
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
			durationVideo = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
		}
		// For example, a 10000 ms video with 4000 ms of music makes the music loop and the output
		// stop at 10.000 s.
		runFFmpeg(CalulatorRender.getCommandAddAudio(VIDEO_INFOR_CONTAIN.linkCurrentVideo,
				VIDEO_INFOR_CONTAIN.linkMusic, out, durationVideo, VIDEO_INFOR_CONTAIN.longMusic), open);
	}

	/**
	 * Runs one ffmpeg command under a progress dialog; done runs after a success.
	 */
	void runFFmpeg(String[] cmd, final Runnable done) {
		// An indeterminate dialog; it is closed only in onFinish.
		progressStatus = ProgressDialog.show(this, "Processing..", "", true);
		FFMPEG.getInstance(this);
		// The running task is kept in the static FFMPEG.task.
		FFMPEG.task = FFMPEG.ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
			@Override
			public void onSuccess(String s) {
				done.run();
			}

			// On failure done is not run, so the video paths and the screen stay as they were.
			@Override
			public void onFailure(String s) {
				Toast.makeText(EditVideoActivity.this, "Can't make video", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				// The field is checked and cleared because the dialog may already be gone and each
				// run creates a new one.
				if (progressStatus != null && progressStatus.isShowing()) {
					progressStatus.dismiss();
				}
				progressStatus = null;
			}
		});
	}
}
