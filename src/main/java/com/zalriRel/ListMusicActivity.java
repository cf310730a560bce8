/*
 * Lets the user choose a music track for the video being edited, trims it with FFmpeg, and hands
 * the trimmed file back to the calling activity. A track can come from a local music folder shown
 * in a list, from a server download when that file is missing, or from the system audio picker.
 * Each track goes first to CutMusicActivity, which returns a start and end second; mergeNewAudio
 * then runs the trim through execFFmpegBinary. The trimmed path and its length in milliseconds go
 * back through setResult. The static EditVideoActivity.VIDEO_INFOR_CONTAIN holds the current music
 * link, and progressStatus is shared between mergeNewAudio and the FFmpeg callbacks.
 */
package com.zalriRel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriRel.fragment.CustomGridMusicOnline;
import com.zalriRel.fragment.DownloadFileMusic;
import com.zalriRel.lib.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

public class ListMusicActivity extends Activity {
	/**
	 * Screen size in pixels, filled in onCreate. Every view in this screen is sized as a fraction
	 * of these two values, and being public static they keep whatever the last created instance
	 * wrote.
	 */
	public static int width;
	public static int height;
	LinearLayout Layout;
	/**
	 * Set by mergeNewAudio from the trimmed range and returned as the "duration" extra. For
	 * example, start 5 and end 35 give 30000.
	 */
	long duration_music = 0;// milliseconds

	/**
	 * The two request codes must differ, because onActivityResult tells the picker result apart
	 * from the trim result by this number alone.
	 */
	int RQS_OPEN_AUDIO_MP3 = 3;
	int FINISH_TRIM = 5;

	private Handler handler = new Handler();

	// progress bar
	ProgressDialog progressStatus;

	private String[] mFileStrings;

	/**
	 * Both are static and reused: each getRandomPicturePath call clears and refills arrayMusic in
	 * place, and a list row's position indexes straight into it.
	 */
	public static CustomGridMusicOnline adapter;
	public static ArrayList<String> arrayMusic;

	/**
	 * Preview player owned by showDialog, created when the dialog opens and released in its
	 * dismiss listener.
	 */
	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, so these
		// calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_music);
		
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		FrameLayout layoutRoot = (FrameLayout) this
				.findViewById(R.id.layoutRoot);

		// The vertical bands add up to the full screen height: header 0 to 0.09, add-from-sdcard
		// bar 0.09 to 0.18, list 0.18 to 0.93 (0.75 high), and the music bar in the bottom 0.07.
		// At a height of 1920 these are 172, 172, 1440 and 134 pixels.
		FrameLayout layoutHeader = new FrameLayout(this);
		FrameLayout.LayoutParams paramsHeader = new FrameLayout.LayoutParams(
				width, (int) (0.09 * height));
		paramsHeader.leftMargin = 0;
		paramsHeader.gravity = Gravity.TOP;
		paramsHeader.topMargin = (int) (0.0 * height);
		layoutHeader.setLayoutParams(paramsHeader);

		ImageView imBack = Util.createImageViewLeftCenter(this,
				(int) (0.02 * width), (int) (0.0 * width),
				(int) (0.05 * width), (int) (0.05 * width));
		imBack.setBackgroundResource(R.drawable.icon_back);
		imBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutHeader.addView(imBack);

		TextView tvMusic = Util.createTextViewCenter(getApplicationContext(),
				0, (int) (0.0 * width), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvMusic.setTextColor(Color.WHITE);
		tvMusic.setTextSize(20);
		tvMusic.setText("Music");
		layoutHeader.addView(tvMusic);

		layoutRoot.addView(layoutHeader);

		// khung layout gallery
		FrameLayout layoutGallery = new FrameLayout(this);
		FrameLayout.LayoutParams paramsGallery = new FrameLayout.LayoutParams(
				width, (int) (0.75 * height));
		paramsGallery.leftMargin = 0;
		paramsGallery.gravity = Gravity.TOP;
		paramsGallery.topMargin = (int) (0.18 * height);
		layoutGallery.setLayoutParams(paramsGallery);

		initGallery(layoutGallery);
		layoutRoot.addView(layoutGallery);

		// khung layout MUSIC CONTAIN
		FrameLayout layoutMusicShow = new FrameLayout(this);
		FrameLayout.LayoutParams paramsMusic = new FrameLayout.LayoutParams(
				width, (int) (0.07 * height));
		paramsMusic.leftMargin = 0;
		paramsMusic.gravity = Gravity.BOTTOM;
		layoutMusicShow.setLayoutParams(paramsMusic);

		// The music bar is attached to the root before initMusicShow fills it and may give it a
		// touch listener.
		layoutRoot.addView(layoutMusicShow);
		initMusicShow(layoutMusicShow);

		FrameLayout layoutChoseMusic = new FrameLayout(this);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width,
				(int) (0.09 * height));
		params2.leftMargin = 0;
		params2.gravity = Gravity.TOP;
		params2.topMargin = (int) (0.09 * height);
		layoutChoseMusic.setLayoutParams(params2);
		layoutRoot.addView(layoutChoseMusic);

		TextView tv = Util.createTextViewCenter(getApplicationContext(), 0, 0,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setTextColor(Color.parseColor("#282828"));
		tv.setText("+ Click here to add from Sdcard");
		layoutChoseMusic.addView(tv);

		layoutChoseMusic.setBackgroundColor(Color.parseColor("#d1d9c4"));
		// Returning true consumes ACTION_DOWN, which is needed for the same view to receive the
		// matching ACTION_UP. The highlight is set on down, and on up it is restored and the
		// picker opens.
		layoutChoseMusic.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layoutChoseMusic.setBackgroundColor(Color
							.parseColor("#d6f893"));
					break;
				case MotionEvent.ACTION_UP:
					layoutChoseMusic.setBackgroundColor(Color
							.parseColor("#d1d9c4"));

					pickAudio();
					break;
				}
				return true;
			}
		});

	}

	/**
	 * Asks any app that serves audio for one item, wrapped in a chooser. The picked Uri comes back
	 * in onActivityResult under RQS_OPEN_AUDIO_MP3.
	 */
	public void pickAudio() {
		Intent intent = new Intent();
		intent.setType("audio/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Open Audio (mp3) file"),
				RQS_OPEN_AUDIO_MP3);
	}

	/**
	 * Adds a full-width list that fills the gallery frame, then fills it with tracks through
	 * getRandomPicturePath.
	 */
	public void initGallery(ViewGroup root) {
		ListView listTab1 = new ListView(getApplicationContext());
		listTab1.setBackgroundColor(Color.parseColor("#3f3e3e"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1
				* width, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		listTab1.setLayoutParams(params);
		root.addView(listTab1);
		getRandomPicturePath(listTab1);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked Uri is turned into a file path and sent to the trim screen. Any failure in that
		// conversion, or in starting the screen, only shows a toast.
		if (requestCode == RQS_OPEN_AUDIO_MP3) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				try {
					String audioPath = Util
							.getPathFromUri(this, selectedImage);

					Intent intent = new Intent(this, CutMusicActivity.class);
					intent.putExtra("audio", audioPath);
					startActivityForResult(intent, FINISH_TRIM);

				} catch (Exception e) {
					Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
				}
			}
		}

		// The trim screen replies with the trimmed link and a start and end in seconds. end 0,
		// which is also the default when the extra is missing, means the user left without
		// trimming, so nothing more happens. Any exception here is swallowed.
		if (requestCode == FINISH_TRIM) {
			if (resultCode == RESULT_OK) {
				try {
					String link_new = data.getStringExtra("trim_link");
					int start = data.getIntExtra("start_sec", 0);
					int end = data.getIntExtra("end_sec", 0);
					if (end == 0) {
						return;// back
					}
					// The seconds are passed on as text, because the trim command builder takes
					// them as strings.
					mergeNewAudio(link_new, "" + start, "" + end);

				} catch (Exception e) {
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An empty link_new means "remove music": linkMusic is cleared, and the caller gets the
	 * original video link, an empty audio link and duration 0, with no FFmpeg run. Otherwise the
	 * link must have a readable duration. It is then trimmed into the temp folder, and the result
	 * is returned once the command chain ends.
	 */
	public void mergeNewAudio(String link_new, String start, String end) {

		// The indeterminate dialog stays up until the removal branch, the unreadable-audio branch
		// or the last FFmpeg onFinish dismisses it.
		progressStatus = ProgressDialog.show(this, "Add Audio...", "", true);
		progressStatus.show();

		// Output folders are made before any temp path below is built or written.
		AppUtil.createAllFolderIfNotExit();
		if (link_new.equals("")) {// muon xoa nhac
			duration_music = 0;
			EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = null;

			try {
				if (progressStatus != null && progressStatus.isShowing()) {
					progressStatus.dismiss();
				}
			} catch (Exception e) {
			} finally {
				progressStatus = null;
			}
			Intent intent = new Intent();
			intent.putExtra("link_video",
					EditVideoActivity.VIDEO_INFOR_CONTAIN.linkOgrinal);
			intent.putExtra("linkAudio", link_new);
			intent.putExtra("duration", duration_music);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		// getDurationAudio returns 0 for any read failure, so 0 is treated as "cannot use this
		// file".
		long durationAudio = getDurationAudio(link_new);
		if (durationAudio == 0) {
			if (progressStatus != null && progressStatus.isShowing()) {
				progressStatus.dismiss();
			}
			Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
			return;
		}
		long durationVideo = getDurationAudio(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo);

		ArrayList<String[]> cmds = new ArrayList<String[]>();

		// The trimmed copy keeps the source file name inside the temp folder, so for example
		// ".../song.mp3" becomes the temp path for "song.mp3".
		File file2 = new File(link_new);
		String nameAudio = AppUtil.getPath_Out_Temp(file2.getName());
		// cat ngay dau cua audio
		String cmdCutAudio[] = CalulatorRender.getTrimAudioCommand(link_new,
				nameAudio, start, end);

		// add audio
		String linkVideoTemp = AppUtil.getPath_Out_Temp("audio.mp4");
		String cmd[] = CalulatorRender
				.getCommandAddAudio(
						EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo,
						nameAudio, linkVideoTemp, durationVideo, durationAudio);

		// Commands in cmds run one after another from index 0. The last one to finish is the point
		// where the result is sent back.
		cmds.add(cmdCutAudio);

		// The length of the trimmed start-to-end range, in milliseconds.
		duration_music = (Long.parseLong(end) - Long.parseLong(start)) * 1000;

		// Both audio arguments are the trimmed temp path, so that path is what the caller receives
		// as "linkAudio". duration_music is already set before the command starts.
		execFFmpegBinary(0, cmds, nameAudio, nameAudio);

	}

	/**
	 * Reads the duration metadata, a string of milliseconds, and parses it. A missing value makes
	 * parseInt throw, and that case returns 0 like every other failure.
	 */
	public long getDurationAudio(String link_new) {
		try {
			Uri uri = Uri.parse(link_new);
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(this, uri);
			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			mmr.release();

			return Integer.parseInt(duration);
		} catch (Exception e) {
			return 0;
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * Starts command.get(index) without waiting for it. When it finishes, the handler either ends
	 * the screen or calls this method again with the next index, so each command starts only after
	 * the previous one is done.
	 */
	private void execFFmpegBinary(final int index,
			final ArrayList<String[]> command, String link_audio, String nameAudio) {
		final String linkAudio = link_audio;
		try {
			FFMPEG.getInstance(this);
			FFMPEG.ffmpeg.execute(command.get(index),
					new ExecuteBinaryResponseHandler() {

						// lastIndex is the next command's position, so lastIndex equal to
						// command.size() marks the final command.
						final int lastIndex = index + 1;
						// Each handler has its own failed flag, so the check in onFinish sees only
						// the outcome of the command this handler ran.
						boolean failed;

						@Override
						public void onFailure(String s) {
							Log.d("TAG", "Fail with output " + s);
							failed = true;
						}

						@Override
						public void onSuccess(String s) {
						}

						@Override
						public void onProgress(String s) {
							Log.d("TAG", "Started command : ffmpeg " + s);
							// progressStatus is non-null here because mergeNewAudio sets it before
							// the first command, and only the final onFinish clears it.
							progressStatus.setMessage("Processing" + s);
						}

						@Override
						public void onStart() {
							Log.d("X", "Started command : ffmpeg " + command);
						}

						// Uses the failed flag set by onFailure to decide between returning the
						// result and staying on this screen.
						@Override
						public void onFinish() {

							// After the last command, the dialog is closed and the caller gets
							// back the trimmed file nameAudio. It also gets duration_music in
							// milliseconds.
							if (lastIndex == command.size()) {
								try {
									if (progressStatus != null
											&& progressStatus.isShowing()) {
										progressStatus.dismiss();
									}
								} catch (Exception e) {
								} finally {
									progressStatus = null;
								}
								// A failed trim gives no music, and the screen stays open.
								if (failed) {
									Toast.makeText(ListMusicActivity.this, "Can't pick music", Toast.LENGTH_SHORT).show();
									return;
								}

								Intent intent = new Intent();
								intent.putExtra("linkAudio", linkAudio);
								
								intent.putExtra("duration",
										duration_music);
								setResult(RESULT_OK, intent);
								finish();

							} else {
								// The same command list and trimmed path are carried forward, and
								// only the index advances.
								execFFmpegBinary(lastIndex, command, linkAudio, nameAudio);
							}
							return;
						}
					});
		} catch (Exception e) {
		}
		return;
	}

	@Override
	public void onBackPressed() {
		// Finishing this way without calling setResult leaves the caller with RESULT_CANCELED.
		super.onBackPressed();
	}

	/**
	 * Kept as a field so the Remove listener can reset the shown name.
	 */
	TextView name;

	/**
	 * Shows the current music's name and hours:minutes:seconds in the bottom bar, and adds a
	 * two-step Remove control. The first tap clears the display and relabels the control "Apply".
	 * The second tap clears linkMusic and calls mergeNewAudio with empty strings, which sends the
	 * removal back to the caller.
	 */
	public void initMusicShow(final ViewGroup parent) {
		name = Util.createTextView(getApplicationContext(),
				(int) (0.05 * width), (int) (0.01 * height),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		name.setTextColor(Color.parseColor("#e13b7a"));
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		parent.addView(name);

		final TextView dur = Util.createTextView(getApplicationContext(),
				(int) (0.05 * width), (int) (0.05 * height),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dur.setTextColor(Color.parseColor("#ffffff"));
		dur.setTextSize(14);
		parent.addView(dur);

		// A default container is created here so the linkMusic reads below and in the listeners
		// have an object to read from.
		if (EditVideoActivity.VIDEO_INFOR_CONTAIN == null) {
			EditVideoActivity.VIDEO_INFOR_CONTAIN = new VideoContainInfor();
			EditVideoActivity.VIDEO_INFOR_CONTAIN.reset();
		}

		if (EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic != null) {// Co
																		// nhac
			int index = EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic
					.lastIndexOf("/");
			// A link without any slash is treated like no music.
			if (index != -1) {// hien thi nhac
				// A throwaway player is prepared synchronously just to read the length, then
				// released.
				MediaPlayer mp = new MediaPlayer();
				try {
					mp.setDataSource(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
					mp.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				int duration = mp.getDuration();
				mp.release();
				// Example: 3725000 ms gives hour 1 with 125000 left, then min 2 with 5000 left,
				// then sec 5, shown as "1:2:5" without zero padding.
				int hour = duration / (1000 * 60 * 60);
				duration = duration - hour * (1000 * 60 * 60);
				int min = duration / (1000 * 60);
				duration = duration - min * (1000 * 60);
				int sec = duration / 1000;

				dur.setText(hour + ":" + min + ":" + sec);

				String shortName = EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic
						.substring(index + 1);
				// Names over 25 characters keep their first 24 plus "..", so a 30-character name
				// is shown as 26.
				if (shortName.length() > 25) {
					shortName = shortName.substring(0, 24) + "..";
				}
				name.setText(shortName);

				// Only a bar that shows a track gets this listener, and tapping it opens the
				// preview dialog for the current link.
				parent.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						switch (arg1.getAction()) {
						case MotionEvent.ACTION_DOWN:
							parent.setBackgroundColor(Color
									.parseColor("#d6f893"));
							break;
						case MotionEvent.ACTION_UP:
							parent.setBackgroundColor(Color
									.parseColor("#282828"));
							// The link is read again from the static container at tap time, not
							// from the values used when the bar was built.
							if (!EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic
									.equals("")) {
								String link_music_full = EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic;
								int index = link_music_full.lastIndexOf("/");
								if (index != -1) {
									String name = link_music_full
											.substring(index + 1);
									showDialog(
											EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic,
											name);
								}
							}
							break;
						}
						return true;
					}
				});
			} else {// khong co nhac
				name.setText("No Music");
			}

		} else {
			name.setText("No Music");
		}

		final TextView remove = Util.createTextView(getApplicationContext(),
				(int) (0.78 * width), (int) (0.0 * height),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		remove.setTextColor(Color.parseColor("#ffffff"));
		remove.setTextSize(18);
		remove.setText("Remove");
		parent.addView(remove);

		remove.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					remove.setTextColor(Color.parseColor("#d6f893"));

					break;
				case MotionEvent.ACTION_UP:
					remove.setTextColor(Color.parseColor("#ffffff"));
					// The label text itself holds the state of the two-step remove.
					if (remove.getText().equals("Remove")) {
						name.setText("No Music");
						dur.setText("");
						remove.setText("Apply");
					} else {
						EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = null;
						mergeNewAudio("", "", "");

					}
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Rebuilds the track list from the local music folder, binds a new adapter, and sets the row
	 * tap behaviour. A file that exists locally goes straight to trimming. A missing file is
	 * downloaded behind a cancellable progress dialog. The shared track list is reused, not
	 * replaced.
	 */
	public void getRandomPicturePath(ListView MyGridview) {
		if (arrayMusic != null) {
			arrayMusic.clear();
		} else {
			arrayMusic = new ArrayList<String>();
		}

		loadMusicFromSdcard(arrayMusic);
		adapter = new CustomGridMusicOnline(ListMusicActivity.this, arrayMusic,
				true);
		MyGridview.setAdapter(adapter);
		MyGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Builds the local path for the row's file name. Whether that file exists decides
				// between trimming now and downloading first.
				String link = AppUtil.get_Path_Music(arrayMusic.get(position));
				if (Util.checkExitFile(link)) {
					Intent intent = new Intent(ListMusicActivity.this,
							CutMusicActivity.class);
					intent.putExtra("audio", link);
					startActivityForResult(intent, FINISH_TRIM);
				} else {
					final ProgressDialog mProgressDialog = new ProgressDialog(
							ListMusicActivity.this);
					mProgressDialog.setMessage("Downloading file. Please wait...");
					mProgressDialog.setIndeterminate(false);
					mProgressDialog.setMax(100);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mProgressDialog.setCancelable(true);

					// Only spaces are escaped for the URL, so "my song.mp3" becomes
					// "my%20song.mp3".
					String url = AppUtil.getURL_SEVER_MUSIC_DATA(
							arrayMusic.get(position)).replace(" ", "%20");
					final DownloadFileMusic downloadTask = new DownloadFileMusic(
							ListMusicActivity.this, adapter, mProgressDialog,
							url, arrayMusic.get(position));
					downloadTask.execute();

					// If the dialog closes while isFinish() still reports false, the download is
					// cancelled and the user is told.
					mProgressDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									if (!downloadTask.isFinish()) {
										downloadTask.cancelDow();
										Toast.makeText(
												ListMusicActivity.this,
												"Download is canceled",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

				}
			}
		});

		// The static adsList starts as a new empty list before the loader task runs.
		LoadInforMusic.adsList = new ArrayList<>();
		LoadInforMusic masterMusic = new LoadInforMusic(this, MyGridview, null,
				true);
		masterMusic.execute();

	}

	/**
	 * mkdir creates only the last folder level and does nothing if the folder exists. listFiles
	 * returns null when the path is not a readable directory, and that case leaves the list empty.
	 * A name matches if the extension text appears anywhere in it, so "a.mp3.part" is also added.
	 * The order is whatever listFiles returns.
	 */
	public void loadMusicFromSdcard(ArrayList<String> arrayMusic) {
		File folder = new File(AppUtil.get_Path_Music());

		folder.mkdir();

		File[] listFiles = folder.listFiles();
		if (listFiles != null) {
			if (listFiles.length > 0) {
				for (int i = 0; i < listFiles.length; i++) {
					String name2 = listFiles[i].getName();
					if (name2.contains(".mp3") || name2.contains(".aac")
							|| name2.contains(".mid") || name2.contains(".ogg")
							|| name2.contains(".wav")) {
						arrayMusic.add(listFiles[i].getName());
					}
				}
			}
		}
	}

	/**
	 * Opens a preview dialog that plays the track on a loop at once, shows its name and duration,
	 * and lets the play image toggle pause. Dismissing the dialog by any route stops and releases
	 * the player.
	 */
	public void showDialog(final String links, String name) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);
		// The dialog is 90% of the screen width with a 1.7:1 shape. A width of 1080 gives 972 by
		// 571 pixels, and each bottom button is 486 by 114.
		dialog.getWindow().setLayout((int) (0.9 * width),
				(int) (0.9 * width / 1.7));

		int widthDialog = (int) (0.9 * width);
		int heightDialog = (int) (0.9 * width / 1.7);
		FrameLayout layout_root = (FrameLayout) dialog
				.findViewById(R.id.layout_root_dialog);
		FrameLayout.LayoutParams paramsRoot = new FrameLayout.LayoutParams(
				widthDialog, heightDialog);
		layout_root.setBackgroundColor(Color.parseColor("#ffffff"));

		final FrameLayout buttonCanel = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				widthDialog / 2, (int) (0.2 * heightDialog));
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		buttonCanel.setLayoutParams(params);
		buttonCanel.setBackgroundColor(Color.parseColor("#b2c7c9"));
		layout_root.addView(buttonCanel);
		buttonCanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonCanel.setBackgroundColor(Color.parseColor("#e6245f"));
				dialog.dismiss();
			}
		});

		TextView tv = new TextView(getApplicationContext());
		FrameLayout.LayoutParams paramsTv = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsTv.gravity = Gravity.CENTER;
		tv.setLayoutParams(paramsTv);
		tv.setText("Cancel");
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		buttonCanel.addView(tv);

		final FrameLayout buttonAdd = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				widthDialog / 2, (int) (0.2 * heightDialog));
		params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		buttonAdd.setLayoutParams(params2);
		buttonAdd.setBackgroundColor(Color.parseColor("#419ea9"));

		TextView tv2 = new TextView(getApplicationContext());
		FrameLayout.LayoutParams paramsTv2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsTv2.gravity = Gravity.CENTER;
		tv2.setLayoutParams(paramsTv2);
		tv2.setText("Add Music");
		tv2.setTextColor(Color.WHITE);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		buttonAdd.addView(tv2);

		layout_root.addView(buttonAdd);
		buttonAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonCanel.setBackgroundColor(Color.parseColor("#e6245f"));
				dialog.dismiss();
				long time_select_trim = 0;
				if (EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic == null) {
					time_select_trim = mediaPlayer.getDuration();
				} else {
					if (!EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic
							.equals(links)) {
						time_select_trim = mediaPlayer.getDuration();
					}
				}

			}
		});

		final ImageView im_play = Util.createImageView(
				getApplicationContext(),
				widthDialog / 3,
				-widthDialog / 14,
				widthDialog / 6,
				widthDialog / 6);
		im_play.setBackgroundResource(R.drawable.icon_play_music);
		layout_root.addView(im_play);

		// The player is prepared synchronously from the path, then started and looped before the
		// dialog appears. An IOException is swallowed.
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(links);
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setLooping(true);
		} catch (IOException e) {

		}

		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer arg0) {

			}
		});

		// Each tap toggles between pause and play. Consuming ACTION_DOWN is what lets this view
		// receive the ACTION_UP.
		im_play.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					im_play.setBackgroundResource(R.drawable.icon_play_music_press);
					break;
				case MotionEvent.ACTION_UP:
					im_play.setBackgroundResource(R.drawable.icon_play_music);
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					} else {
						mediaPlayer.start();
					}
					break;
				}
				return true;
			}
		});

		TextView tvName = Util.createTextView(getApplicationContext(),
				widthDialog / 30, heightDialog / 40,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		String nameSave;
		// Names over 20 characters keep their first 19 plus "..".
		if (name.length() > 20) {
			nameSave = name.substring(0, 19) + "..";
		} else {
			nameSave = name;
		}
		tvName.setText("Name: " + nameSave);
		tvName.setTextColor(Color.parseColor("#000000"));
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		layout_root.addView(tvName);
		// The same hour, minute and second breakdown as in initMusicShow, with no zero padding.
		int duration = mediaPlayer.getDuration();// milliseconds

		int hour = duration / (1000 * 60 * 60);
		duration = duration - hour * (1000 * 60 * 60);

		int min = duration / (1000 * 60);
		duration = duration - min * (1000 * 60);

		int sec = duration / 1000;

		TextView tvDur = Util.createTextView(getApplicationContext(),
				widthDialog / 30, heightDialog / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvDur.setText("Duration: " + hour + ":" + min + ":" + sec);
		tvDur.setTextColor(Color.parseColor("#000000"));
		tvDur.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		layout_root.addView(tvDur);

		TextView tvMusic2 = Util.createTextView(getApplicationContext(),
				widthDialog / 30, heightDialog / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvMusic2.setText("Music: Freestockmusic");
		tvMusic2.setTextColor(Color.parseColor("#000000"));
		tvMusic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		layout_root.addView(tvMusic2);
		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// stop, reset and release run in this order. If any step throws, the field is set
				// to null. Otherwise it keeps pointing at the released player.
				try {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
				} catch (Exception e) {
					mediaPlayer = null;
				}
			}
		});
	}

}
