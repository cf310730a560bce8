/*
 * Shows the audio file passed in the "audio" extra, plays it on a loop, and lets the user choose a
 * start and end second on a range bar; the TRIM button hands the path and both seconds back
 * through setResult. The whole screen is built in code, with every size taken as a fraction of the
 * display width or height. A Handler re-posts a Runnable that keeps the seek bar in step with the
 * player until the player or handler is cleared. trimAudioCommand builds one ffmpeg trim command
 * and passes it to execFFmpegBinary, which runs a list of commands one after another, starting
 * each from the previous command's onFinish.
 */
package com.zalriRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appyvet.rangebar.RangeBar;
import com.zalriRel.lib.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

public class CutMusicActivity extends Activity {
	/**
	 * Display size in pixels, read once in onCreate; the views below are sized as fractions of
	 * these two values.
	 */
	int witdhScreen;
	int heightScreen;
	SeekBar seekBar;
	MediaPlayer mediaPlayer;

	FrameLayout layoutRoot;
	String pahtAudio;

	ProgressDialog progressStatus;

	/**
	 * Whole seconds taken from the range bar thumb indexes. Because the ticks run from 0 to
	 * duration/1000, an index is also a second: a 95,400 ms track gives ticks 0..95.
	 */
	int startAudioSec = 0;
	int endAudioSec = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cut_audio);
		Display display = getWindowManager().getDefaultDisplay();
		// Deprecation
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();

		String path_Music_Background = AppUtil.getPath_Music_Background();
		// Deletes the background music folder and recreates the app folders, so earlier trimmed
		// outputs are removed each time this screen opens.
		Util.deleteDir(new File(path_Music_Background));
		AppUtil.createAllFolderIfNotExit();

		// With no path there is nothing to play, so the activity shows a toast and finishes; the
		// return skips the rest of the setup.
		pahtAudio = getIntent().getStringExtra("audio");// / start activity
		// for
		// result

		if (pahtAudio == null) {
			Toast.makeText(this, "Can't select audio", Toast.LENGTH_LONG)
					.show();
			finish();
			return;
		}

		layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);

		ImageView imgCircle = com.zalriRel.collagephoto.Util.createImageView(CutMusicActivity.this, 0, 0,
				(int) (witdhScreen * 0.7), (int) (witdhScreen * 0.7));
		imgCircle.setBackgroundResource(R.drawable.cirle_music);
		layoutRoot.addView(imgCircle);

		initTitle();
		final RangeBar rangeBar = (RangeBar) findViewById(R.id.rangebar);
		// The range bar spans the full width at 20% of the height and sits 10% of the height above
		// the bottom, which keeps it clear of the 10% strip added below.
		FrameLayout.LayoutParams layoutRangeBar = new FrameLayout.LayoutParams(
				witdhScreen, (int) (heightScreen * 0.2));
		layoutRangeBar.gravity = Gravity.BOTTOM;
		layoutRangeBar.bottomMargin = (int) (heightScreen * 0.1);
		rangeBar.setLayoutParams(layoutRangeBar);

		// TODO xu ly audio
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(pahtAudio);
			// prepare() is synchronous, so getDuration() below already returns the track length in
			// milliseconds.
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setLooping(true);

			// set information media =>0-converter(rangeBar.getTickEnd()) end
			// time (second)

			rangeBar.setTickStart(0);
			// Integer division drops the last partial second: 95,400 ms gives a last tick of 95.
			rangeBar.setTickEnd(mediaPlayer.getDuration() / 1000);

			startAudioSec = 0;
			endAudioSec = mediaPlayer.getDuration() / 1000;

		} catch (IOException e) {
			// A file that can't be played can't be trimmed either.
			Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
			finish();
		}

		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						updateProgressBar();
					}
				});

		rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onRangeChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex, String leftThumbValue,
					String rightThumbValue) {
				// Thumb indexes are seconds, so they are multiplied by 1000 to get milliseconds;
				// playback jumps to the new start each time the range moves.
				mediaPlayer.seekTo(leftThumbIndex * 1000);

				startAudioSec = leftThumbIndex;
				endAudioSec = rightThumbIndex;
			}
		});

		// / Music

		FrameLayout layoutChenAudio = new FrameLayout(CutMusicActivity.this);
		// Bottom strip, 10% of the height, that holds the logo background and the seek bar.
		layoutChenAudio.setBackgroundColor(Color.parseColor("#e5c6b8"));
		FrameLayout.LayoutParams layoutAudio = new FrameLayout.LayoutParams(
				witdhScreen, (int) (heightScreen * 0.1));
		layoutAudio.gravity = Gravity.BOTTOM;
		layoutChenAudio.setLayoutParams(layoutAudio);
		layoutRoot.addView(layoutChenAudio);

		FrameLayout layoutlayoutImageLogo = com.zalriRel.collagephoto.Util.createFrameTop(
				CutMusicActivity.this, 0, 0, witdhScreen,
				(int) (heightScreen * 0.1));
		layoutlayoutImageLogo
				.setBackgroundResource(R.drawable.vuza_music);
		layoutChenAudio.addView(layoutlayoutImageLogo);

		// TODO seekBar
		seekBar = new SeekBar(CutMusicActivity.this); // create SeekBar
		FrameLayout.LayoutParams layoutSeengbar = new FrameLayout.LayoutParams(
				witdhScreen,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutSeengbar.gravity = Gravity.LEFT | Gravity.CENTER;
		seekBar.setLayoutParams(layoutSeengbar);
		seekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress_drawable));
		seekBar.setThumb(getResources()
				.getDrawable(R.drawable.thumb_drawable));

		layoutChenAudio.addView(seekBar);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is in milliseconds because the update task sets the max to the
				// duration. Only drags by the user seek, so updates set by the task itself do not
				// feed back into the player.
				if (mediaPlayer != null && fromUser) {
					mediaPlayer.seekTo(progress);
					mediaPlayer.seekTo(progress);
				}
			}
		});

	}

	private void updateProgressBar() {
		// Starts the polling loop after 10 ms.
		mHandler.postDelayed(mUpdateTimeTask, 10);
	}

	/**
	 * Keeps the seek bar in step with the player position
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// trimAudioCommand sets mHandler to null, and this check stops the loop the next time
			// it runs.
			if (mHandler == null)
				return;

			if (mediaPlayer != null) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
				seekBar.setMax(mediaPlayer.getDuration());
				// The task re-posts itself every 1 ms for as long as a player exists. When there
				// is no player, it clears any pending posts instead.
				mHandler.postDelayed(this, 1);
			} else {
				if (mHandler != null)
					mHandler.removeCallbacksAndMessages(null);
			}
		}
	};
	/**
	 * Created when the activity is constructed, so it posts to the main thread and the task can
	 * touch views.
	 */
	private Handler mHandler = new Handler();

	/// set up title

	public void initTitle() {

		// Top bar, 8% of the screen height, that holds the back icon, the title and the TRIM
		// button.
		FrameLayout layerTop = Util.createLayerTop(CutMusicActivity.this, 0, 0,
				witdhScreen, (int) (heightScreen * 0.08));
		layerTop.setBackgroundColor(Color.parseColor("#e9f5f7"));
		layoutRoot.addView(layerTop);
		// TODO loc thong tin icon

		ImageView iconBack = new ImageView(CutMusicActivity.this);
		iconBack.setBackgroundResource(R.drawable.back_change);
		FrameLayout.LayoutParams layout_iconBack = new FrameLayout.LayoutParams(
				(int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
		layout_iconBack.gravity = Gravity.CENTER_VERTICAL;
		layout_iconBack.leftMargin = witdhScreen / 40;
		iconBack.setLayoutParams(layout_iconBack);
		iconBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layerTop.addView(iconBack);

		/// title Intent

		TextView text_title_image = new TextView(CutMusicActivity.this);
		text_title_image.setText("Trim Music");
		// Below API 23 only the overload that takes a Context is available, so the code picks the
		// overload by SDK level.
		if (android.os.Build.VERSION.SDK_INT < 23) {
			text_title_image.setTextAppearance(CutMusicActivity.this,
					android.R.style.TextAppearance_Medium);
		} else {
			text_title_image.setTextAppearance(
					android.R.style.TextAppearance_Medium);
		}
		text_title_image.setTextColor(Color.parseColor("#4d4d4d"));
		FrameLayout.LayoutParams layout_text_title_image = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_text_title_image.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layout_text_title_image.leftMargin = (int) (witdhScreen * 0.2);
		text_title_image.setLayoutParams(layout_text_title_image);
		layerTop.addView(text_title_image);

		// / create frame Layout right

		FrameLayout layout_ketqua = com.zalriRel.collagephoto.Util.createFrameRight(CutMusicActivity.this, 0, 0,
				(int) (heightScreen * 0.16), (int) (heightScreen * 0.08));
		layout_ketqua.setBackgroundColor(Color.parseColor("#069bad"));

		layerTop.addView(layout_ketqua);

		TextView text_ketqua = new TextView(CutMusicActivity.this);
		text_ketqua.setText("TRIM");
		if (android.os.Build.VERSION.SDK_INT < 23) {
			text_ketqua.setTextAppearance(CutMusicActivity.this,
					android.R.style.TextAppearance_Medium);
		} else {
			text_ketqua.setTextAppearance(
					android.R.style.TextAppearance_Medium);
		}
		text_ketqua.setTextColor(Color.parseColor("#ffffff"));
		FrameLayout.LayoutParams layout_luulai = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_luulai.gravity = Gravity.CENTER;
		text_ketqua.setLayoutParams(layout_luulai);
		layout_ketqua.addView(text_ketqua);

		layout_ketqua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				// Returns the source path unchanged, with the range as int extras "start_sec" and
				// "end_sec"; the file itself is not touched here.
				returnIntent.putExtra("trim_link", pahtAudio);
				returnIntent.putExtra("start_sec", startAudioSec);
				returnIntent.putExtra("end_sec", endAudioSec);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
	}

	public void trimAudioCommand() {

		if (mediaPlayer != null) {
			// The player is released and the handler cleared before the trim, so the polling loop
			// stops and nothing uses the released player.
			mediaPlayer.release();
		}

		mediaPlayer = null;
		mHandler = null;

		if (progressStatus == null) {
			progressStatus = ProgressDialog.show(this, "Trim music..", "", true);
		}
		if (!progressStatus.isShowing()) {
			progressStatus.show();
		}
		String nameInput = new File(pahtAudio).getName();
		// The output goes in the background music folder as a time-based prefix plus the input's
		// file name: /x/song.mp3 becomes <folder>/<time>song.mp3.
		String nameOutput = AppUtil.getPath_Music_Background() + "/"
				+ Util.createNameTime() + nameInput;

		ArrayList<String[]> commandList = new ArrayList<String[]>();

		String[] cmd_All = CalulatorRender.getTrimAudioCommand(pahtAudio,
				nameOutput, startAudioSec + "", endAudioSec + "");

		commandList.add(cmd_All);

		// A single command is queued, so the chain starts and ends at index 0.
		execFFmpegBinary(0, commandList, nameOutput);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releasing the player and clearing the handler's queue keep the polling task from running
		// after the activity is gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	// Runs the commands one after another, starting at startInt
	private void execFFmpegBinary(int startInt, final ArrayList<String[]> list,
			final String finalNameOutFinish) {
		// The chain stops when nextIndex equals the list size. With three commands, onFinish of
		// index 0 starts 1, onFinish of 1 starts 2, and onFinish of 2 dismisses the dialog.
		final int nextIndex = startInt + 1;

		try {
			String[] splitCommand = list.get(startInt);
			// The parts are joined with no separator; the result is used only in the log line.
			String cmd_str = "";
			for (int i = 0; i < splitCommand.length; i++) {
				cmd_str += splitCommand[i];
			}
			Log.d("Start Command:", "Started command : ffmpeg " + cmd_str);

			// getInstance is called before FFMPEG.ffmpeg is read on the next line.
			FFMPEG.getInstance(this);
			FFMPEG.ffmpeg.execute(list.get(startInt), new ExecuteBinaryResponseHandler() {
						@Override
						public void onSuccess(String s) {
							Log.d("TAG", "SUCCESS with output" + s);
						}

						@Override
						public void onProgress(String s) {
							Log.d("TAG", "Process command : ffmpeg " + s);
							// Shows each ffmpeg progress line in the dialog.
							progressStatus.setMessage("Processing\n" + s);
						}

						@Override
						public void onFailure(String s) {
							Log.d("TAG", "Fail with output " + s);
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {
							if (nextIndex == list.size()) {
								try {
									if (progressStatus != null
											&& progressStatus.isShowing()) {
										progressStatus.dismiss();
									}
								} catch (Exception e) {
								} finally {
									// Clearing the field lets the next trimAudioCommand create a
									// new dialog.
									progressStatus = null;
								}

								if (mediaPlayer != null) {
									mediaPlayer.release();
								}
								mediaPlayer = null;
							} else {
								execFFmpegBinary(nextIndex, list, finalNameOutFinish);
							}
						}
					});

		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mediaPlayer != null) {
			// Playback pauses while the screen is hidden. onResume restarts it at the chosen start
			// second, converted to milliseconds.
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mediaPlayer != null) {
			mediaPlayer.start();
			mediaPlayer.seekTo(startAudioSec * 1000);
		}
	}
}
