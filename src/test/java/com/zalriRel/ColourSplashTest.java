package com.zalriRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The colour-splash brush on a picked photo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColourSplashTest extends AppTest {

	/** A 300x200 photo of red, green, blue and yellow vertical stripes. */
	File photo() throws Exception {
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		int[] stripes = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
		for (int x = 0; x < 300; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, stripes[x / 75]);
		File f = file("photo.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return f;
	}

	@Test
	public void colourSplashEntryOpensThePickedPhoto_cancelOpensNothing() throws Exception {
		File photo = photo();
		MenuActivity menu = start(MenuActivity.class, new Intent(app, MenuActivity.class));
		for (TextView entry : find(menu.getWindow().getDecorView(), TextView.class)) {
			if (entry.getText().toString().equals("Colour Splash")) entry.performClick();
		}
		IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.intent.getAction() + " " + pick.intent.getType());
		next(menu);

		shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(next(menu));
		shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent splash = next(menu);
		assertEquals(DrawWhiteBlackActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals(photo.getPath(), splash.getStringExtra("linkimage"));
	}

	/** The photo area as drawn: imageSource, the hidden mask view, the trail, imageMask on top. */
	static Bitmap screen(DrawWhiteBlackActivity a) {
		Bitmap b = Bitmap.createBitmap(a.layoutDesin.getWidth(), a.layoutDesin.getHeight(), Bitmap.Config.ARGB_8888);
		a.layoutDesin.draw(new Canvas(b));
		return b;
	}

	/** Finger down and through the points, the screen drawn after each move as a device would. */
	static Bitmap drag(DrawWhiteBlackActivity a, int... xy) {
		Bitmap s = null;
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			a.drawImg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
			s = screen(a);
		}
		return s;
	}

	static Bitmap lift(DrawWhiteBlackActivity a) {
		a.drawImg.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return screen(a);
	}

	static void assertGrey(int c) {
		assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.green(c)) < 16 && Math.abs(Color.green(c) - Color.blue(c)) < 16);
	}

	@Test
	public void dragBringsBackColour_paintModeWithBigBrushGreysAgain() throws Exception {
		Intent intent = new Intent(app, DrawWhiteBlackActivity.class).putExtra("linkimage", photo().getPath());
		DrawWhiteBlackActivity a = start(DrawWhiteBlackActivity.class, intent);
		waitFor(() -> a.drawImg != null);
		// fitted to the 320 px width: stripes red, green, blue, yellow 80 px each
		assertEquals(320, a.layoutDesin.getWidth());
		assertGrey(screen(a).getPixel(60, 100));

		int[] stroke = new int[28];
		for (int i = 0; i < 14; i++) {
			stroke[2 * i] = 20 + 20 * i;
			stroke[2 * i + 1] = 100;
		}
		assertNear(Color.BLUE, drag(a, stroke).getPixel(60, 100)); // the trail under the finger
		Bitmap s = lift(a);
		assertNear(Color.RED, s.getPixel(60, 100));
		assertNear(Color.GREEN, s.getPixel(140, 100));
		assertNear(Color.YELLOW, s.getPixel(280, 100)); // the last dab too
		assertGrey(s.getPixel(60, 190));

		find(a.layoutRoot, Button.class).get(0).performClick(); // erase -> paint
		find(a.layoutRoot, SeekBar.class).get(0).setProgress(70); // brush radius 100
		drag(a, 60, 100, 60, 100, 300, 200);
		s = lift(a);
		assertGrey(s.getPixel(140, 100));
		assertNear(Color.BLUE, s.getPixel(220, 100)); // out of the brush: still in colour

		// the brush-size bar lies above the photo, and a touch there reaches it
		SeekBar bar = find(a.layoutRoot, SeekBar.class).get(0);
		assertTrue(bar.getBottom() <= a.layoutDesin.getTop());
		int y = (bar.getTop() + bar.getBottom()) / 2;
		a.layoutRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
		a.layoutRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, y, 0));
		assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() > 80);

		// before a picture has loaded (this one never does), the brush controls do nothing
		DrawWhiteBlackActivity b = start(DrawWhiteBlackActivity.class, intent.putExtra("linkimage", "/gone.jpg"));
		find(b.layoutRoot, Button.class).get(0).performClick();
		find(b.layoutRoot, SeekBar.class).get(0).setProgress(10);
		assertNull(b.drawImg);
	}
}
