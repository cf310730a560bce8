package com.zalriRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What every screen test needs: mounted storage with the app's folders, the storage permissions,
 * the content server stand-in on the sample data, and the screen size that MenuActivity sets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ContentServer server;
	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// AppUtil computes its root once per class load; each test has its own storage folder.
		AppUtil.rootFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConst.PACKAGE_APP;
		// FileProvider caches each authority's roots statically, and each test has its own storage.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		server = ContentServer.start(new File("stubs/content-data"), 0);
		AppConst.URL_SEVER = server.url();
		Robolectric.buildActivity(MenuActivity.class).setup();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent);
		return c.setup().get();
	}

	/** Runs the main looper until cond holds, letting background threads work in between. */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity started from a, or null. */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Every view under root that is of the given type, in drawing order. */
	protected static <V extends View> List<V> find(View root, Class<V> type) {
		List<V> out = new ArrayList<V>();
		if (type.isInstance(root)) out.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** Each channel of colour c within 40 of expected's (JPEG and scaling shift them a little). */
	protected static void assertNear(int expected, int c) {
		assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(expected)) < 40
				&& Math.abs(Color.green(c) - Color.green(expected)) < 40 && Math.abs(Color.blue(c) - Color.blue(expected)) < 40);
	}

	protected static File file(String relative) {
		return new File(AppUtil.rootFilePath, relative);
	}

	/** Runs a tool on PATH (ffmpeg, ffprobe) and returns its standard output, one char per byte. */
	protected static String run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
		assertEquals(String.join(" ", command), 0, p.waitFor());
		return out;
	}

	/** The first TextView under root showing text. */
	protected static TextView withText(View root, String text) {
		for (TextView v : find(root, TextView.class)) {
			if (text.contentEquals(v.getText())) return v;
		}
		throw new AssertionError("no view shows " + text);
	}

	/** The first view under root whose background is the drawable resource. */
	protected static View withBackground(View root, int drawable) {
		for (View v : find(root, View.class)) {
			if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == drawable) return v;
		}
		throw new AssertionError("no view has background " + drawable);
	}
}
