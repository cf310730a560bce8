/*
 * Robolectric tests of choosing music for a video. ListMusicActivity lists the content server's
 * tracks, downloads a track on its first tap and sends a track already on disk to CutMusicActivity
 * for trimming. Its result then carries the trimmed file and its length back to the caller. Each
 * test drives real views by click or synthetic touch and hands results between activities itself
 * with receiveResult. Produced audio and video are measured with ffprobe or ffmpeg on the host.
 * The static EditVideoActivity.VIDEO_INFOR_CONTAIN is the shared state: openList sets it before
 * the list starts, and the list reads and clears its music.
 */
package com.zalriRel;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MusicTest extends AppTest {
	/**
	 * The list screen the current test drives; assertions read its result intent after it
	 * finishes.
	 */
	ListMusicActivity list;
	ListView rows;

	/** Opens the music list with music as the current music; waits for its rows. */
	private void openList(String music, int tracks) throws Exception {
		// The list reads the video and current music from this static holder when it starts, so a
		// new holder is put in first; this also keeps values from an earlier test out.
		EditVideoActivity.VIDEO_INFOR_CONTAIN = new VideoContainInfor();
		// The list hands this link back as "link_video" when music is applied.
		EditVideoActivity.VIDEO_INFOR_CONTAIN.linkOgrinal = "made.mp4";
		EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = music;
		list = start(ListMusicActivity.class, new Intent(app, ListMusicActivity.class));
		rows = find(list.getWindow().getDecorView(), ListView.class).get(0);
		// Both counts are awaited because the adapter can hold its items before the ListView has
		// laid out the rows that tests reach through getChildAt.
		waitFor(() -> rows.getCount() == tracks && rows.getChildCount() == tracks);
	}

	/** Tells the media shadows what ffprobe measures of the sample tones: 2.037 s. */
	private static File known(File tone) {
		// The same 2037 ms is registered with both shadows because the player and the metadata
		// retriever look a path up separately.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()), new MediaInfo(2037, 0));
		ShadowMediaMetadataRetriever.addMetadata(tone.getPath(), METADATA_KEY_DURATION, "2037");
		return tone;
	}

	/**
	 * Files.copy without REPLACE_EXISTING throws if the target exists, so each path takes a tone
	 * once per test.
	 */
	private static File tone(File to) throws Exception {
		Files.copy(new File("stubs/content-data/sound/tone_660.mp3").toPath(), to.toPath());
		return known(to);
	}

	/** A finger's tap: these views listen to touches, not clicks. */
	private static void touch(View v) {
		// Both events share time 0 and the point (1,1), so they form a tap that a listener acting
		// on ACTION_UP receives after its ACTION_DOWN.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void serverTrackIsListedDownloadedAndTrimmedToTheChosenSeconds() throws Exception {
		// With no current music, the two rows are the server's two tracks.
		openList(null, 2); // both server tracks, none on disk
		assertEquals("tone_440.mp3", rows.getItemAtPosition(0));
		// The first tap downloads the track behind a progress dialog, so the dialog closing marks
		// the download's end.
		rows.performItemClick(null, 0, 0);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		File track = file("music/tone_440.mp3");
		assertEquals(new File("stubs/content-data/sound/tone_440.mp3").length(), track.length());
		// The downloaded copy needs its own registered length before the trim screen measures it.
		known(track);
		rows.performItemClick(null, 0, 0); // on disk now: opens the trim screen
		// The list asks for a result from the trim screen; the test starts that screen itself from
		// the recorded intent.
		IntentForResult toCut = shadowOf(list).getNextStartedActivityForResult();
		CutMusicActivity cut = start(CutMusicActivity.class, toCut.intent);
		// drag the left thumb of the 0..2 s bar to the middle: start 1, end 2
		RangeBar bar = cut.findViewById(R.id.rangebar);
		// ACTION_DOWN at x 0 grabs the left thumb; moving it to half the width sets the start to 1
		// s of the 0..2 s bar, leaving the end at 2 s.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 1, 0));
		((View) withText(cut.getWindow().getDecorView(), "TRIM").getParent()).performClick();
		// The trim screen's result is delivered to the list by hand.
		shadowOf(list).receiveResult(toCut.intent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
		waitFor(list::isFinishing);
		Intent result = shadowOf(list).getResultIntent();
		String trimmed = result.getStringExtra("linkAudio");
		// The trimmed file is written under output_temp.
		assertEquals(file("output_temp"), new File(trimmed).getParentFile());
		// 2 s end minus 1 s start gives 1000 ms.
		assertEquals(1000, result.getLongExtra("duration", 0));
		assertEquals(1.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
				"-of", "csv=p=0", trimmed).trim()), 0.1);
	}

	@Test
	public void chosenMusicOutlivesAnotherVisitToTheTrimScreenAndGoesUnderTheSavedVideo() throws Exception {
		String made = file("made.mp4").getPath();
		// A 2 s, 64x64, 10 fps red clip from ffmpeg's lavfi colour source serves as the video to
		// score.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:s=64x64:d=2:r=10", "-c:v", "mpeg4", made);
		// The editor reads the video's length through the retriever shadow, so 2000 ms is
		// registered for it.
		ShadowMediaMetadataRetriever.addMetadata(made, METADATA_KEY_DURATION, "2000");
		EditVideoActivity edit = start(EditVideoActivity.class, new Intent(app, EditVideoActivity.class).putExtra("KEY_LINK_VIDEO", made));
		// Both tracks are already on disk, so tapping either goes straight to the trim screen with
		// no download.
		tone(file("music/tone_660.mp3"));
		tone(file("music/tone_440.mp3"));
		for (String track : new String[] {"tone_660.mp3", "tone_440.mp3"}) {
			withText(edit.getWindow().getDecorView(), "Music").performClick();
			IntentForResult toMusic = shadowOf(edit).getNextStartedActivityForResult();
			list = start(ListMusicActivity.class, toMusic.intent);
			find(list.getWindow().getDecorView(), ListView.class).get(0)
					.performItemClick(null, ListMusicActivity.arrayMusic.indexOf(track), 0);
			IntentForResult toCut = shadowOf(list).getNextStartedActivityForResult();
			CutMusicActivity cut = start(CutMusicActivity.class, toCut.intent);
			if (track.equals("tone_660.mp3")) { // trimmed and chosen
				((View) withText(cut.getWindow().getDecorView(), "TRIM").getParent()).performClick();
				shadowOf(list).receiveResult(toCut.intent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
				waitFor(list::isFinishing);
			} else { // the trim screen opened, then Back and Back
				cut.onBackPressed();
				shadowOf(list).receiveResult(toCut.intent, Activity.RESULT_CANCELED, null);
				list.onBackPressed();
			}
			// First pass: RESULT_OK with the trim. Second pass: whatever the two Backs leave on
			// the list.
			shadowOf(edit).receiveResult(toMusic.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
			// Whatever linkMusic names after this visit is registered, because the next list visit
			// plays it.
			known(new File(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic)); // the list plays it on the next visit
		}
		// The cancelled second visit must leave the first trim in place.
		assertTrue(new File(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic).isFile());
		withBackground(edit.getWindow().getDecorView(), R.drawable.icon_new_save).performClick();
		// progressStatus is null once saving is over.
		waitFor(() -> edit.progressStatus == null);
		// One line per stream type: the saved video has a video stream and then an audio stream.
		assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
				"-of", "csv=p=0", next(edit).getStringExtra("KEY_LINK_VIDEO")));
	}

	@Test
	public void downloadCancelledMidwayLeavesNoFile() throws Exception {
		// a server whose one track (32 MB) is still coming when the dialog is dismissed
		File data = new File(app.getCacheDir(), "big");
		new File(data, "sound").mkdirs();
		Files.write(new File(data, "get_all_music.json").toPath(), "{\"table_music\":[{\"id\":\"1\",\"link\":\"big.mp3\"}]}".getBytes());
		// 32 << 20 is 33,554,432 bytes, so the download is still running when the dialog is
		// dismissed.
		Files.write(new File(data, "sound/big.mp3").toPath(), new byte[32 << 20]);
		// Port 0 lets the server take any free port; url() reports the address it got.
		ContentServer big = ContentServer.start(data, 0);
		// The list reads the server address when it loads, so this is set before openList.
		AppConst.URL_SEVER = big.url();
		try {
			openList(null, 1);
			// the row's own download icon (CustomGridMusicOnline) starts it this time
			touch(rows.getChildAt(0).findViewById(R.id.download_online_btn));
			ShadowDialog.getLatestDialog().dismiss();
			idle();
			assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
			CountDownLatch stopped = new CountDownLatch(1);
			// SERIAL_EXECUTOR runs tasks one at a time in order, so this latch drops only after
			// the earlier-queued download task has ended.
			AsyncTask.SERIAL_EXECUTOR.execute(stopped::countDown); // runs once the download task has ended
			assertTrue(stopped.await(30, SECONDS));
			// The cancelled download leaves no partial file behind.
			assertFalse(file("music/big.mp3").exists());
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running.
			big.stop();
		}
	}

	@Test
	public void trackPickedFromStorageReachesTrimAndAnUnreadableOneIsRefused() throws Exception {
		openList(null, 2);
		touch((View) withText(list.getWindow().getDecorView(), "+ Click here to add from Sdcard").getParent());
		IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		// The started intent is a chooser; the actual request is wrapped in EXTRA_INTENT.
		Intent getContent = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
		assertEquals("audio/*", getContent.getType());
		// The app's own ScanMusicActivity answers this audio request.
		assertEquals(ScanMusicActivity.class.getName(),
				app.getPackageManager().resolveActivity(getContent, 0).activityInfo.name);
		File song = tone(new File(Environment.getExternalStorageDirectory(), "song.mp3"));
		// currentRoot is static, so it is reset here; otherwise the scanner would open wherever an
		// earlier test left it.
		ScanMusicActivity.currentRoot = null; // start at the storage root
		ScanMusicActivity scan = start(ScanMusicActivity.class, getContent);
		// The folder listing fills in asynchronously.
		waitFor(() -> scan.listDirectionCurrent.contains(song));
		find(scan.getWindow().getDecorView(), ListView.class).get(0)
				.performItemClick(null, scan.listDirectionCurrent.indexOf(song), 0);
		shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		IntentForResult toCut = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(CutMusicActivity.class.getName(), toCut.intent.getComponent().getClassName());
		assertEquals(song.getPath(), toCut.intent.getStringExtra("audio"));
		CutMusicActivity cut = start(CutMusicActivity.class, toCut.intent);
		withBackground(cut.getWindow().getDecorView(), R.drawable.back_change).performClick();
		assertTrue(cut.isFinishing());

		// a file whose length can't be read
		File bad = file("music/bad.mp3");
		Files.write(bad.toPath(), "not audio".getBytes());
		// A trim result is faked by hand, naming a file whose length can't be read.
		shadowOf(list).receiveResult(toCut.intent, Activity.RESULT_OK, new Intent()
				.putExtra("trim_link", bad.getPath()).putExtra("start_sec", 0).putExtra("end_sec", 1));
		assertEquals("Can't pick music", ShadowToast.getTextOfLatestToast());
		// The refusal keeps the list open.
		assertFalse(list.isFinishing());
	}

	@Test
	public void currentMusicIsPreviewedThenRemovedAndApplied() throws Exception {
		// The current music is tone_660, listed together with the server's tone_440.
		openList(tone(file("music/tone_660.mp3")).getPath(), 2); // it and the server's tone_440
		TextView remove = withText(list.getWindow().getDecorView(), "Remove");
		View bar = (View) remove.getParent(); // the bottom bar: name, length, Remove
		TextView name = withText(bar, "tone_660.mp3");
		touch(bar); // opens the preview, playing
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing() && list.mediaPlayer.isPlaying());
		preview.dismiss();
		idle();
		// The first Remove clears the music but keeps the list open; the same view then acts as
		// Apply.
		touch(remove);
		assertEquals("No Music", name.getText().toString());
		assertFalse(list.isFinishing());
		touch(remove); // now "Apply"
		assertTrue(list.isFinishing());
		assertEquals("made.mp4", shadowOf(list).getResultIntent().getStringExtra("link_video"));
		// Applying with no music clears linkMusic in the shared holder.
		assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
	}
}
