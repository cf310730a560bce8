/*
 * Three photos are inserted into Robolectric's MediaStore as the album "Trip" and picked in
 * GalleryActivity. They are then ordered in GridChangeActivity and made into a slideshow video;
 * ffprobe and ffmpeg check its length and frame colours. photosInAlbum runs before each test to
 * fill the store and start the gallery, and openAlbum, touchNext and startedForResult drive it
 * from there. Results from GridChangeActivity are handed back to the gallery with receiveResult.
 * The static GalleryActivity.listSelectPaht holds the picks in pick order, and the video is built
 * from the files in input_image.
 */
package com.zalriRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalriRel.selectphoto.model.Album;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Photos picked in GalleryActivity, ordered in GridChangeActivity, made into a slideshow. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest extends AppTest {
	/**
	 * Photo i is filled with COLOURS[i]; frame checks compare against these.
	 */
	static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
	/**
	 * Each photo's MediaStore DATA path, indexed in insertion order.
	 */
	final List<String> photos = new ArrayList<>();
	GalleryActivity gallery;

	@Before
	public void photosInAlbum() throws Exception {
		ContentResolver resolver = app.getContentResolver(); // Robolectric's MediaStore
		for (int i = 0; i < 3; i++) {
			ContentValues v = new ContentValues();
			v.put(Media.DISPLAY_NAME, i + ".jpg");
			v.put(Media.RELATIVE_PATH, "DCIM/Trip");
			Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, v);
			// each photo of its own size, as cameras and downloads give
			Bitmap b = Bitmap.createBitmap(64 + 16 * i, 48, Bitmap.Config.ARGB_8888);
			b.eraseColor(COLOURS[i]);
			try (OutputStream out = resolver.openOutputStream(uri)) {
				b.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
			// what a device's scanner fills in: Robolectric's provider names the bucket after the first
			// folder, leaves its id empty and dates every row the same second
			v.clear();
			v.put(Media.BUCKET_ID, 7);
			v.put(Media.BUCKET_DISPLAY_NAME, "Trip");
			// DATE_ADDED 1000, 1001, 1002 makes photo 2 the newest: it is the album cover and the
			// grid's first cell.
			v.put(Media.DATE_ADDED, 1000 + i);
			resolver.update(uri, v, null, null);
			// The stored file path is read back so picks can be compared by path.
			try (Cursor c = resolver.query(uri, new String[]{Media.DATA}, null, null, null)) {
				c.moveToFirst();
				photos.add(c.getString(0));
			}
		}
		gallery = start(GalleryActivity.class, new Intent(app, GalleryActivity.class));
	}

	/** Opens the album (its cover is the newest photo) and returns its image grid, newest first. */
	GridView openAlbum() throws Exception {
		ListView albums = find(gallery.getWindow().getDecorView(), ListView.class).get(0);
		// All three rows share bucket 7, so the gallery shows exactly one album.
		waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
		Album album = (Album) albums.getAdapter().getItem(0);
		// The cover is photos[2], the newest.
		assertEquals("Trip " + photos.get(2), album.name + " " + album.cover);
		albums.performItemClick(null, 0, 0);
		GridView grid = find(gallery.getWindow().getDecorView(), GridView.class).get(0);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		return grid;
	}

	/**
	 * Finds the first ImageView whose background was inflated from the given drawable resource.
	 */
	static View withBackground(Activity a, int drawable) {
		for (ImageView v : find(a.getWindow().getDecorView(), ImageView.class)) {
			if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == drawable) return v;
		}
		throw new AssertionError("no such view");
	}

	/** GalleryActivity's next icon acts on touch, not click. */
	void touchNext() {
		View next = withBackground(gallery, R.drawable.icon_next_select);
		next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The screen gallery starts next for request SELECT_PHOTO_SAVE, taken off both lists. */
	IntentForResult startedForResult(Class<?> screen) throws Exception {
		// The request waits for the gallery's background work to start the screen.
		waitFor(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
		IntentForResult r = shadowOf(gallery).getNextStartedActivityForResult();
		// The same start is also recorded as a plain started activity; popping it here keeps later
		// next(gallery) calls to new starts only.
		next(gallery);
		assertEquals(screen.getName(), r.intent.getComponent().getClassName());
		assertEquals(1, r.requestCode);
		return r;
	}

	@Test
	public void threePicksBecomeASlideshowInPickOrder() throws Exception {
		GridView grid = openAlbum();
		// The grid is newest first, so positions 1, 2, 0 pick photos 1, 0, 2, which the assertion
		// below expects.
		for (int position : new int[]{1, 2, 0}) grid.performItemClick(null, position, position);
		assertEquals(Arrays.asList(photos.get(1), photos.get(0), photos.get(2)), GalleryActivity.listSelectPaht);
		assertEquals(3, gallery.layoutContainImageSelect.getChildCount());
		assertEquals("3 Selected", gallery.numberSelectText.getText().toString());
		touchNext();
		IntentForResult r = startedForResult(GridChangeActivity.class);

		GridChangeActivity change = start(GridChangeActivity.class, r.intent);
		// A picture of an earlier, longer slideshow must not join this one.
		com.zalriRel.lib.Util.copyFile(photos.get(0), AppUtil.get_PathInput_Image(), "3.jpg");
		withBackground(change, R.drawable.icon_next_select).performClick();
		assertFalse(file("input_image/3.jpg").exists());
		// input_image holds 0.jpg..2.jpg in pick order: green, red, blue.
		for (int i = 0; i < 3; i++) {
			int[] pickOrder = {COLOURS[1], COLOURS[0], COLOURS[2]};
			assertNear(pickOrder[i], BitmapFactory.decodeFile(file("input_image/" + i + ".jpg").getPath()).getPixel(5, 5));
		}
		Intent result = shadowOf(change).getResultIntent();
		assertEquals(-2, result.getIntExtra("index_name", 0));

		// Receiving GridChangeActivity's result makes the gallery build the video and then open
		// the editor.
		shadowOf(gallery).receiveResult(r.intent, shadowOf(change).getResultCode(), result);
		waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
		Intent edit = next(gallery);
		assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
		String video = edit.getStringExtra("KEY_LINK_VIDEO");
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
				video).start();
		String seconds = new String(p.getInputStream().readAllBytes()).trim();
		// The length should be 3 pictures times KEY_DURATION seconds each, within 0.3 s.
		assertEquals(video, 3 * edit.getFloatExtra("KEY_DURATION", 0), Double.parseDouble(seconds), 0.3);

		// with its pictures gone, ffmpeg fails, and no editor opens
		com.zalriRel.lib.Util.deleteDir(file("input_image"));
		// With input_image deleted, the same result is delivered again.
		shadowOf(gallery).receiveResult(r.intent, shadowOf(change).getResultCode(), result);
		waitFor(() -> "Can't create video".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(gallery));
	}

	@Test
	public void removedPickGoes_gridTapEditsThatPick_twoPicksLastTheirTime_onePickOnlyToasts() throws Exception {
		GridView grid = openAlbum();
		// Positions 0, 1, 2 pick photos 2, 1, 0; removing the strip's second frame drops
		// photos[1].
		for (int position = 0; position < 3; position++) grid.performItemClick(null, position, position);
		// the strip's second frame: thumbnail, then its remove icon
		((ViewGroup) gallery.layoutContainImageSelect.getChildAt(1)).getChildAt(1).performClick();
		assertEquals(Arrays.asList(photos.get(2), photos.get(0)), GalleryActivity.listSelectPaht);
		assertEquals("2 Images", gallery.numberSelectText.getText().toString());
		touchNext();
		IntentForResult r = startedForResult(GridChangeActivity.class);

		GridChangeActivity change = start(GridChangeActivity.class, r.intent);
		// Tapping cell 1 (photos[0]) sends the gallery a result that opens the photo editor on
		// that pick.
		find(change.getWindow().getDecorView(), GridView.class).get(0).performItemClick(null, 1, 1);
		shadowOf(gallery).receiveResult(r.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals(photos.get(0), startedForResult(EditNewPhotoActivity.class).intent.getStringExtra("link"));

		// next again, on to the slideshow: 1.5 s each, the second pick (red) in the second half
		touchNext();
		r = startedForResult(GridChangeActivity.class);
		change = start(GridChangeActivity.class, r.intent);
		withBackground(change, R.drawable.icon_next_select).performClick();
		shadowOf(gallery).receiveResult(r.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
		Intent edit = next(gallery);
		String video = edit.getStringExtra("KEY_LINK_VIDEO");
		// Two pictures at 1.5 s each give a 3.0 s video.
		assertEquals(1.5f, edit.getFloatExtra("KEY_DURATION", 0), 0);
		assertEquals(3.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
				"-of", "csv=p=0", video).trim()), 0.1);
		// 0.75 s falls in the first pick (blue, photos[2]); 2.25 s and 2.9 s fall in the second
		// (red).
		for (double at : new double[]{0.75, 2.25, 2.9}) {
			// The top-left 2x2 block is scaled to one rgb24 pixel; the output's first three
			// characters are its red, green and blue.
			String rgb = run("ffmpeg", "-v", "error", "-ss", "" + at, "-i", video, "-vf", "crop=2:2,scale=1:1",
					"-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
			assertNear(at < 1.5 ? Color.BLUE : Color.RED, Color.rgb(rgb.charAt(0), rgb.charAt(1), rgb.charAt(2)));
		}

		// clear all, then a single pick: next only complains
		withBackground(gallery, R.drawable.icon_recyle_bin).performClick();
		assertEquals("0 Selected", gallery.numberSelectText.getText().toString());
		grid.performItemClick(null, 0, 0);
		touchNext();
		idle();
		// One pick is too few, so next only shows a toast and starts nothing.
		assertEquals("Select more 1 pictures", ShadowToast.getTextOfLatestToast());
		assertNull(next(gallery));
	}
}
