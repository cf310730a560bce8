/*
 * Tests of the saved-work screens: the grid of output videos, the grid of collage photos and
 * videos, and the single-photo viewer. Each test puts files in the app's folders before starting a
 * screen, so the screen lists them when it loads. Views that listen to touches get a DOWN/UP pair
 * from touch; other views get performClick or performItemClick. next(screen) returns the intent
 * that the tap started.
 */
package com.zalriRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalriRel.collagephoto.SaveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyScreensTest extends AppTest {

	static void touch(View v) {
		// Both events use the current uptime as their down and event time.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static File photo(String path) throws Exception {
		File f = file(path);
		// A 64x48 red JPEG at quality 90 gives the screens a real image to decode.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	@Test
	public void myVideoListsOpensAndDeletesAfterTheDialog() throws Exception {
		File a = file("output/a.mp4"), b = file("output/b.mp4");
		// Empty files are enough for the listing; the grid shows one cell per file, 2 here.
		a.createNewFile();
		b.createNewFile();
		MyVideoActivity screen = start(MyVideoActivity.class, null);
		GridView grid = find(screen.getWindow().getDecorView(), GridView.class).get(0);
		waitFor(() -> grid.getChildCount() == 2);

		// Tapping a video opens SaveActivity2, with the file's path in KEY_LINK_VIDEO.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent open = next(screen);
		assertEquals(SaveActivity2.class.getName(), open.getComponent().getClassName());
		String opened = open.getStringExtra("KEY_LINK_VIDEO");

		// The delete icon of the opened row asks first; its OK deletes the file and reloads.
		touch(grid.getChildAt(0).findViewById(R.id.icon_delete));
		ViewGroup dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
		// The dialog's last child is taken as its OK control; tapping it deletes the file and
		// reloads the grid.
		touch(dialog.getChildAt(dialog.getChildCount() - 1));
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertFalse(new File(opened).exists());
		// Exactly one .mp4 is left in output.
		assertEquals(1, file("output").list((d, n) -> n.endsWith(".mp4")).length);
	}

	@Test
	public void myPhotoOpensTheViewerForAPhotoAndSaveActivity2ForAVideo() throws Exception {
		File jpg = photo("photocollage/p.jpg");
		File mp4 = file("photocollage/v.mp4");
		mp4.createNewFile();
		MyPhotoActivity screen = start(MyPhotoActivity.class, null);
		GridView grid = find(screen.getWindow().getDecorView(), GridView.class).get(0);
		// The grid loads while the looper idles.
		idle();
		Map<String, String> opened = new HashMap<String, String>();
		// Each cell's started intent is keyed by the path it names, so the checks don't depend on
		// cell order.
		for (int i = 0; i < grid.getChildCount(); i++) {
			// The thumbnail is the cell's clickable ImageView.
			for (ImageView v : find(grid.getChildAt(i), ImageView.class)) {
				if (v.hasOnClickListeners()) v.performClick();
			}
			Intent intent = next(screen);
			// The photo viewer takes its path as "linksave"; the video screen takes it as
			// KEY_LINK_VIDEO.
			String link = intent.hasExtra("linksave") ? intent.getStringExtra("linksave")
					: intent.getStringExtra("KEY_LINK_VIDEO");
			opened.put(link, intent.getComponent().getClassName());
		}
		assertEquals(SaveActivity.class.getName(), opened.get(jpg.getPath()));
		assertEquals(SaveActivity2.class.getName(), opened.get(mp4.getPath()));
	}

	@Test
	public void photoViewerSharesAContentUriOfItsCopyAndGoesHome() throws Exception {
		File jpg = photo("photocollage/p.jpg");
		SaveActivity screen = start(SaveActivity.class, new Intent(app, SaveActivity.class).putExtra("linksave", jpg.getPath()));
		FrameLayout root = screen.findViewById(R.id.layoutRoot);
		// Top bar, image, then the bottom bar (share, home); the ad comes once the image is shown.
		ViewGroup bar = (ViewGroup) root.getChildAt(2);
		// The ad's arrival as a fourth child shows the image is on screen; bar was taken at index
		// 2 before that.
		waitFor(() -> root.getChildCount() > 3);
		bar.getChildAt(0).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent chooser = next(screen);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		// The shared file is the one copy in photocollage beside p.jpg; the bytes read through the
		// content URI must match its length.
		File copy = file("photocollage").listFiles((d, n) -> !n.equals("p.jpg"))[0];
		try (InputStream in = app.getContentResolver().openInputStream(uri)) {
			assertEquals(copy.length(), in.readAllBytes().length);
		}

		bar.getChildAt(1).performClick();
		Intent home = next(screen);
		assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
		// Home restarts MenuActivity with FLAG_ACTIVITY_CLEAR_TASK set.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}
