/*
 * Screen tests for the main menu. One test renders the menu in native graphics mode, prints its
 * texts and the content server address, and writes a PNG screenshot under target. The other resets
 * the stored screen width and deletes the app folder before starting the menu, so it can check
 * that starting sets both again. It then clicks each entry in layout order and checks which
 * activity each one launches; the last entry instead opens an image picker.
 */
package com.zalriRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zalriRel.ladyload.AllBanerActivity;
import com.zalriRel.ladyload.AllProductsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class MenuActivityTest extends AppTest {

	/** The README's start command runs this: it prints the screen's texts and saves a screenshot. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsTheMenu() throws Exception {
		MenuActivity menu = start(MenuActivity.class, null);
		View screen = menu.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		for (TextView t : find(screen, TextView.class)) texts.append(t.getText()).append('\n');
		System.out.println("Content server: " + server.url() + "\nOn the screen:\n" + texts);
		// The decor view was laid out by setup, so its size gives the bitmap size, and draw
		// renders the whole window into it.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/menu-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		assertTrue(texts.toString().contains("Make video from photos"));
	}

	@Test
	public void setsTheScreenSizeAndFoldersAndEachEntryOpensItsScreen() {
		// Zeroing the width and removing the root folder first means the assertions below pass
		// only if this start sets them again.
		MenuActivity.witdhScreen = 0;
		com.zalriRel.lib.Util.deleteDir(new File(AppUtil.rootFilePath));
		MenuActivity menu = start(MenuActivity.class, null);
		DisplayMetrics metrics = menu.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, MenuActivity.witdhScreen);
		assertEquals(metrics.heightPixels, MenuActivity.heightScreen);
		assertTrue(file("input_image/.nomedia").exists());

		Class<?>[] screens = {GalleryActivity.class, MyVideoActivity.class, MyPhotoActivity.class,
				ThemeActivity.class, ListStyleFrameActivity.class, AllProductsActivity.class, AllBanerActivity.class};
		List<TextView> entries = find(menu.findViewById(R.id.layout_root), TextView.class);
		// There is one more entry than there are screens; the extra last one is the colour splash.
		assertEquals(screens.length + 1, entries.size());
		for (int i = 0; i < screens.length; i++) {
			entries.get(i).performClick();
			assertEquals(screens[i].getName(), next(menu).getComponent().getClassName());
		}
		// The colour splash first asks for a photo.
		entries.get(screens.length).performClick();
		Intent pick = next(menu);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
	}
}
