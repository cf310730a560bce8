/*
 * Runs the video editor end to end under Robolectric, with real ffmpeg and ffprobe processes. It
 * makes a short red clip, downloads an effect clip, has the editor blend it over the video, adds a
 * trimmed music track and saves, then shares and goes home from the save screen. A second test
 * points the content server at an empty folder to check the failed effect list and that saving
 * with nothing added yields a byte-identical copy. Pixel colours are checked by piping a cropped
 * frame out of ffmpeg as raw RGB.
 */
package com.zalriRel;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import contentserver.ContentServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class VideoEditorTest extends AppTest {
	/** The made video: 2 s of red, 480x480, mpeg4. */
	private String makeVideo() throws Exception {
		String video = file("source.mp4").getPath();
		// The lavfi colour source gives 2 s at 10 fps, so 20 red 480x480 frames, encoded as mpeg4.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:s=480x480:d=2:r=10", "-c:v", "mpeg4", video);
		return video;
	}

	private EditVideoActivity open(String video) {
		return start(EditVideoActivity.class, new Intent(app, EditVideoActivity.class).putExtra("KEY_LINK_VIDEO", video));
	}

	private static LinearLayout effectStrip(Activity a) {
		// The effect cells sit in the first child of the first HorizontalScrollView in the window.
		return (LinearLayout) find(a.getWindow().getDecorView(), HorizontalScrollView.class).get(0).getChildAt(0);
	}

	/** The colour of the first frame at the middle of row y. */
	private static int colour(String video, int y) throws Exception {
		// Crops a 2x2 block at x 239..240, the middle of a 480-wide frame, starting at row y, and
		// scales it to one pixel. The first frame goes to stdout as rgb24, so the first three
		// characters are R, G and B.
		String rgb = run("ffmpeg", "-v", "error", "-i", video, "-vf", "crop=2:2:239:" + y + ",scale=1:1", "-frames:v", "1",
				"-f", "rawvideo", "-pix_fmt", "rgb24", "-");
		return Color.rgb(rgb.charAt(0), rgb.charAt(1), rgb.charAt(2));
	}

	@Test
	public void downloadedEffectIsLaidOverAndPickedMusicGoesUnderTheSavedVideo() throws Exception {
		String made = makeVideo();
		EditVideoActivity edit = open(made);
		View root = edit.getWindow().getDecorView();
		LinearLayout strip = effectStrip(edit);
		waitFor(() -> strip.getChildCount() == 2); // snow and rain, neither on disk
		// a cell holds the effect's icon button, then its "not downloaded" mark
		find(strip.getChildAt(0), ImageView.class).get(0).performClick();
		IntentForResult toEffect = shadowOf(edit).getNextStartedActivityForResult();
		// Request code 6 is the one the editor uses for the effect screen, and it is checked again
		// when the result is delivered.
		assertEquals(6, toEffect.requestCode);
		ShowEffectActivity show = start(ShowEffectActivity.class, toEffect.intent);
		// closing the dialog cancels the download (held back until then): no apply icon
		List<Runnable> held = new ArrayList<>();
		// Captures the download task instead of running it, then restores the normal executor so
		// later tasks run. Dismissing and idling before running the held task means the dialog
		// closes first, so the task starts already cancelled.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		show.download.performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		held.get(0).run();
		idle();
		assertEquals("Download Canceled", ShadowToast.getTextOfLatestToast());
		assertNotEquals(R.drawable.icon_apply_effect, shadowOf(show.download.getBackground()).getCreatedFromResId());
		show.download.performClick(); // the next tap downloads
		waitFor(() -> shadowOf(show.download.getBackground()).getCreatedFromResId() == R.drawable.icon_apply_effect);
		assertTrue(file("effect_video/effect_snow.mp4").isFile());
		// the downloaded effect made white above and black below
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=white:s=160x60:d=1:r=10,pad=160:120:0:0:black",
				"-c:v", "mpeg4", "-q:v", "1", file("effect_video/effect_snow.mp4").getPath());
		show.download.performClick(); // second tap applies
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
		// Delivers the effect screen's own result intent to the editor, as the framework would,
		// which starts applying the effect.
		shadowOf(edit).receiveResult(toEffect.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
		VideoContainInfor video = EditVideoActivity.VIDEO_INFOR_CONTAIN;
		waitFor(() -> !made.equals(video.linkCurrentVideo));
		assertEquals("effect_snow.mp4", video.effectItem.linkVideo);
		// screened over red: white under the white half, red as it was under the black half
		assertNear(Color.RED, colour(made, 120));
		assertNear(Color.WHITE, colour(video.linkCurrentVideo, 120));
		assertNear(Color.RED, colour(video.linkCurrentVideo, 360));

		// music: a track in music/, picked in ListMusicActivity and trimmed to 0..1 s there
		withText(root, "Music").performClick();
		IntentForResult toMusic = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(7, toMusic.requestCode);
		File track = file("music/tone_440.mp3");
		Files.copy(new File("stubs/content-data/sound/tone_440.mp3").toPath(), track.toPath());
		// Robolectric's retriever does not decode media, so each file's duration is registered by
		// hand: 2037 ms here, 2000 ms for the processed video below.
		ShadowMediaMetadataRetriever.addMetadata(track.getPath(), METADATA_KEY_DURATION, "2037");
		ListMusicActivity list = start(ListMusicActivity.class, toMusic.intent);
		find(list.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
		IntentForResult toCut = shadowOf(list).getNextStartedActivityForResult();
		// Stands in for the cutting screen's answer: the track path with a trim from 0 to 1 s,
		// after which the list screen finishes.
		shadowOf(list).receiveResult(toCut.intent, Activity.RESULT_OK, new Intent()
				.putExtra("trim_link", track.getPath()).putExtra("start_sec", 0).putExtra("end_sec", 1));
		waitFor(list::isFinishing);
		shadowOf(edit).receiveResult(toMusic.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

		ShadowMediaMetadataRetriever.addMetadata(video.linkCurrentVideo, METADATA_KEY_DURATION, "2000");
		withBackground(root, R.drawable.icon_new_save).performClick();
		// The editor clears progressStatus when saving ends; only then is the save screen's intent
		// started.
		waitFor(() -> edit.progressStatus == null);
		Intent toSave = next(edit);
		assertEquals(SaveActivity2.class.getName(), toSave.getComponent().getClassName());
		String saved = toSave.getStringExtra("KEY_LINK_VIDEO");
		assertEquals(file("output"), new File(saved).getParentFile());
		// ffprobe prints one codec type per stream, so exactly one video and one audio stream must
		// be present.
		assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
				"-of", "csv=p=0", saved));

		SaveActivity2 done = start(SaveActivity2.class, toSave);
		List<ImageView> buttons = find(done.getWindow().getDecorView(), ImageView.class); // Share, Home
		buttons.get(0).performClick();
		// The share button starts a chooser, and the actual send intent is wrapped in its
		// EXTRA_INTENT.
		Intent send = next(done).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", send.getType());
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM); // opens the saved file
		// Reading the shared Uri through the content resolver must yield as many bytes as the
		// saved file holds.
		try (InputStream in = app.getContentResolver().openInputStream(shared)) {
			assertEquals(new File(saved).length(), in.readAllBytes().length);
		}
		buttons.get(1).performClick();
		// Home restarts with FLAG_ACTIVITY_CLEAR_TASK, clearing the back stack.
		assertTrue((next(done).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0); // Home
	}

	@Test
	public void effectListAnsweringSuccess0ToastsAndSavingWithoutMusicCopiesTheVideo() throws Exception {
		// An empty folder under the app cache acts as the server root, so every script gets a
		// failure answer.
		File empty = new File(app.getCacheDir(), "no-data");
		empty.mkdirs();
		ContentServer bare = ContentServer.start(empty, 0); // answers success 0 to every script
		AppConst.URL_SEVER = bare.url();
		try {
			String made = makeVideo();
			EditVideoActivity edit = open(made);
			waitFor(() -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
			// The failed load shows "Load Error" and leaves the effect strip with no cells.
			assertEquals(0, effectStrip(edit).getChildCount());

			withBackground(edit.getWindow().getDecorView(), R.drawable.icon_new_save).performClick();
			String saved = next(edit).getStringExtra("KEY_LINK_VIDEO");
			// With no effect and no music chosen, the saved file must match the source byte for
			// byte.
			assertArrayEquals(Files.readAllBytes(new File(made).toPath()), Files.readAllBytes(new File(saved).toPath()));
		} finally {
			bare.stop();
		}
	}
}
