package com.zalriRel;

import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.zalriRel.collagephoto.SaveActivity;
import com.zalriRel.lib.Util;
import com.zalriRel.view.StickerView;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The photo editor. The GPU is stood in for (ShadowGPUImage): filters are set but not drawn. */
@Config(shadows = ShadowGPUImage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest extends AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The editor as the gallery opens it, on a red 64x64 photo, once the photo has loaded. */
	static EditNewPhotoActivity openEditor() throws Exception {
		ShadowGPUImage.glEs2(RuntimeEnvironment.getApplication());
		String photo = new File("stubs/content-data/STICKER_LIBRARY/food_apple.png").getAbsolutePath();
		EditNewPhotoActivity a = start(EditNewPhotoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditNewPhotoActivity.class).putExtra("link", photo));
		waitFor(() -> a.layoutSticker != null);
		return a;
	}

	@Test
	public void stickerIsDownloadedPlacedMovedAndSaved() throws Exception {
		EditNewPhotoActivity a = openEditor();
		a.layoutRight.performClick(); // the sticker tab
		waitFor(() -> a.layoutEffectContain.getChildCount() == 2); // table_main_sticker: Animals, Food
		category(a, "Animals").performClick();
		assertTrue(file("sticker/animals/icon_style.png").isFile());
		assertEquals("Animals", Util.readFromFile(app, file("sticker/animals/data.txt").getPath()));
		waitFor(() -> a.layoutSubStickerContain.getChildCount() == 1); // table_sub_sticker: animals_cat
		View cat = ((ViewGroup) a.layoutSubStickerContain.getChildAt(0)).getChildAt(1); // its icon
		File catFile = file("sticker/animals/animals_cat.png");

		// Closing the dialog cancels the download (held back until then), which deletes its file.
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		cat.performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertEquals("Download Canceled", ShadowToast.getTextOfLatestToast());
		held.get(0).run();
		idle();
		assertFalse(catFile.exists());
		assertEquals("Download Canceled", ShadowToast.getTextOfLatestToast()); // not "Download complete"

		cat.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		cat.performClick(); // places the downloaded file
		StickerView sv = find(a.layoutStickerDesign, StickerView.class).get(0);
		idle();

		// Each control changes the sticker; the alpha bar sets its alpha.
		Bitmap look = Util.getBitmapFromView(sv);
		touch(byIcon(a.layoutDirection, R.drawable.icon_right_new), ACTION_DOWN, 1, 1);
		look = changed(sv, look);
		byIcon(a.layoutDirection, R.drawable.icon_rotate_right_new).performClick();
		look = changed(sv, look);
		byIcon(a.layoutDirection, R.drawable.icon_zoom_in_new).performClick();
		changed(sv, look);
		a.seekAlphaSticker.setProgress(50);
		assertEquals(0.5f, sv.getAlpha(), 0.001f);
		a.seekAlphaSticker.setProgress(100);

		// Drag it from the middle (160,160) to the right, deselect, save.
		touch(sv, ACTION_DOWN, 160, 160);
		touch(sv, ACTION_MOVE, 260, 160);
		touch(sv, ACTION_UP, 260, 160);
		a.layoutDesign.performClick();
		byIcon(a.layoutRoot, R.drawable.icon_new_save).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent save = next(a);
		assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
		File saved = new File(save.getStringExtra("linksave"));
		assertEquals(file("photocollage"), saved.getParentFile());
		assertTrue(saved.getName().endsWith("edit_photo.jpg"));
		assertFalse(file("photocollage/food_apple.png").exists()); // the intermediate copy
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		near(0xA0522D, jpeg.getPixel(290, 160)); // the sticker where it was dragged
		near(0xFF0000, jpeg.getPixel(120, 160)); // the photo where it was

		// Selected again, its delete handle (top-left corner, about (183,77)) removes it.
		touch(sv, ACTION_DOWN, 263, 160);
		touch(sv, ACTION_UP, 263, 160);
		touch(sv, ACTION_DOWN, 183, 77);
		touch(sv, ACTION_UP, 183, 77);
		assertEquals(0, a.layoutStickerDesign.getChildCount());
	}

	@Test
	public void filterButtonsSetAndAdjustAFilterAndBokehShowsOverThePhoto() throws Exception {
		EditNewPhotoActivity a = openEditor();
		GPUImageView gpu = find(a.layoutDesign, GPUImageView.class).get(0);
		ViewGroup bar = a.layoutFilterContain; // none, 29 filter buttons, 25 bokeh images
		filter(a, bar.getChildAt(4)); // CONTRAST, after none, STRECHT, OIL1, CARTOON1
		assertTrue(gpu.getFilter() instanceof GPUImageContrastFilter);
		a.seekBarSize.setProgress(200);
		assertEquals(2f * 200 / 255, (float) ReflectionHelpers.getField(gpu.getFilter(), "contrast"), 0.001f);
		View none = find(bar.getChildAt(0), Button.class).get(0);
		none.performClick();
		assertEquals(GPUImageFilter.class, gpu.getFilter().getClass());

		// One look, then another: the second is set, with its own colours (I_1977, then I_AMARO).
		filter(a, bar.getChildAt(7));
		filter(a, bar.getChildAt(8));
		assertEquals(1.1f, ((float[]) ReflectionHelpers.getField(gpu.getFilter(), "colorMatrix"))[0], 0.001f);
		filter(a, bar.getChildAt(3)); // CARTOON1, then CARTOON3 (12 and 6 levels)
		filter(a, a.createButton(a, 0, 0, 10, 10, GPUImageFilterTools.FilterType.CARTOON3));
		assertEquals(6f, (float) ReflectionHelpers.getField(gpu.getFilter(), "quantizationLevels"), 0.001f);

		find(bar.getChildAt(bar.getChildCount() - 25), ImageView.class).get(0).performClick(); // boke1
		assertNotEquals(Color.RED, Util.getBitmapFromView(a.layoutDesign).getPixel(160, 160));
		a.seekBarSize.setProgress(255);
		assertEquals(1f, a.layoutBoke.getAlpha(), 0.001f);
		none.performClick();
		assertNull(((BitmapDrawable) a.layoutBoke.getDrawable()).getBitmap());
	}

	@Test
	public void aPhotoOfTheOutputFolderOutlivesItsSave_aFailedSaveOpensNothing() throws Exception {
		ShadowGPUImage.glEs2(app);
		File photo = file("photocollage/mine.png");
		Util.savePhotoBitmapFullPaht(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), photo.getParent(), photo.getName());
		EditNewPhotoActivity a = start(EditNewPhotoActivity.class, new Intent(app, EditNewPhotoActivity.class).putExtra("link", photo.getPath()));
		waitFor(() -> a.layoutSticker != null);
		View save = byIcon(a.layoutRoot, R.drawable.icon_new_save);
		save.performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
		assertTrue(new File(next(a).getStringExtra("linksave")).isFile());

		// the output folder can't be written: a file stands in its place
		Util.deleteDir(file("photocollage"));
		assertTrue(file("photocollage").createNewFile());
		save.performClick();
		waitFor(() -> "Can't save photo".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(a));
	}

	@Test
	public void serverAnsweringSuccess0LeavesTheEditorRunningAndBackAsks() throws Exception {
		ContentServer empty = ContentServer.start(tmp.newFolder(), 0);
		AppConst.URL_SEVER = empty.url();
		try {
			// A category installed earlier, as the sticker library leaves it.
			Util.savePhotoBitmapFullPaht(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
					file("sticker/hearts").getPath(), "icon_style.png");
			Util.writeToFile(app, file("sticker/hearts/data.txt").getPath(), "Hearts");
			EditNewPhotoActivity a = openEditor();
			waitFor(() -> ShadowToast.shownToastCount() == 1);
			assertEquals("Load Error", ShadowToast.getTextOfLatestToast());
			category(a, "Hearts").performClick(); // its sub-stickers are asked for too
			waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("Load Error", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());

			byIcon(a.layoutRoot, R.drawable.back_change).performClick();
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertEquals("Exit without save?", find(dialog, TextView.class).get(0).getText().toString());
			View ok = (View) byIcon(dialog, R.drawable.icon_ok).getParent();
			touch(ok, ACTION_DOWN, 1, 1);
			touch(ok, ACTION_UP, 1, 1);
			assertTrue(a.isFinishing());
		} finally {
			empty.stop();
		}
	}

	/** The icon of the sticker category titled name. */
	private static View category(EditNewPhotoActivity a, String name) {
		for (TextView t : find(a.layoutEffectContain, TextView.class)) {
			if (t.getText().toString().equals(name)) {
				return ((ViewGroup) ((ViewGroup) t.getParent()).getChildAt(0)).getChildAt(0);
			}
		}
		throw new AssertionError("no category " + name);
	}

	/** Taps a filter button and waits for the editor to apply it. */
	private static void filter(EditNewPhotoActivity a, View button) throws Exception {
		button.performClick();
		Dialog busy = ShadowDialog.getLatestDialog();
		waitFor(() -> !busy.isShowing());
	}

	private static View byIcon(View root, int drawable) {
		for (View v : find(root, View.class)) {
			if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == drawable) return v;
		}
		throw new AssertionError();
	}

	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
	}

	private static Bitmap changed(View v, Bitmap before) {
		Bitmap now = Util.getBitmapFromView(v);
		assertFalse(now.sameAs(before));
		return now;
	}

	private static void near(int rgb, int pixel) {
		for (int shift = 0; shift <= 16; shift += 8) {
			assertEquals(Integer.toHexString(pixel), (rgb >> shift) & 0xFF, (pixel >> shift) & 0xFF, 12);
		}
	}
}
