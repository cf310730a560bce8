/*
 * Drives the sticker library screen under Robolectric, with GPUImage shadowed, against the server
 * in AppConst.URL_SEVER and against one started here on an empty folder. One test follows a pack
 * from the list through download and unpacking into sticker/, then back into the photo editor's
 * effect strip. The other checks that a failed list load and a failed pack download only show a
 * toast and keep the screen open.
 */
package com.zalriRel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.*;

import com.zalriRel.lib.Util;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** The sticker library, opened from the photo editor's "more" button. */
@Config(shadows = ShadowGPUImage.class)
public class StickerLibraryTest extends AppTest {
	/**
	 * Gives each test a fresh folder that JUnit deletes afterwards; the faulty server uses it as
	 * its data root.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void packIsListedInstalledAndShownInTheEditor() throws Exception {
		EditNewPhotoActivity editor = PhotoEditorTest.openEditor();
		editor.layoutMainSticker.getChildAt(0).performClick(); // "more"
		// The editor opens the library for a result. Keeping that intent lets the test start the
		// library with it and later deliver RESULT_OK back to the editor under the same request.
		ShadowActivity.IntentForResult more = shadowOf(editor).getNextStartedActivityForResult();
		ThemeLibrarySticker lib = start(ThemeLibrarySticker.class, more.intent);
		ListView list = list(lib);
		waitFor(() -> list.getChildCount() == 2); // table_group_sticker: Hearts, Stars
		assertEquals("Hearts", find(list.getChildAt(0), TextView.class).get(0).getText().toString());
		waitFor(() -> find(list.getChildAt(0), ImageView.class).get(0).getDrawable() != null); // its icon

		// Tapping a row starts the download behind a progress dialog. That dialog is captured
		// straight after the click, so waiting for it to close covers both download and unpacking.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertTrue(file("sticker/hearts/icon_style.png").isFile());
		assertEquals("Hearts", Util.readFromFile(lib, file("sticker/hearts/data.txt").getPath()));
		// The zip is gone after unpacking, and the installed pack has left the list, so only Stars
		// remains.
		assertFalse(file("sticker/hearts.zip").exists());
		assertEquals(1, list.getCount());
		assertEquals("Stars", lib.listArray.get(0).name);

		shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, null);
		waitFor(() -> find(editor.layoutEffectContain, TextView.class).stream()
				.anyMatch(t -> t.getText().toString().equals("Hearts")));

		// A new instance opened with the same intent must still leave Hearts out, so the exclusion
		// holds across visits and not only in the instance that installed it.
		ThemeLibrarySticker again = start(ThemeLibrarySticker.class, more.intent);
		waitFor(() -> again.listArray.size() > 0);
		assertEquals(1, again.listArray.size());
		assertEquals("Stars", again.listArray.get(0).name);
	}

	@Test
	public void serverFaultsLeaveTheScreenRunning() throws Exception {
		File data = tmp.newFolder();
		// Port 0 lets the system pick a free port. The folder starts empty, so every request gets
		// a failure answer.
		ContentServer bad = ContentServer.start(data, 0);
		AppConst.URL_SEVER = bad.url();
		try {
			Intent open = new Intent(app, ThemeLibrarySticker.class);
			ThemeLibrarySticker lib = start(ThemeLibrarySticker.class, open); // success 0
			// Robolectric's toast count is per test, so reaching 1 means the load error is the
			// first toast shown.
			waitFor(() -> ShadowToast.shownToastCount() == 1);
			assertEquals("Load Error", ShadowToast.getTextOfLatestToast());
			assertFalse(lib.isFinishing());

			// The packs are listed, but their zips are not on this server.
			Files.copy(new File("stubs/content-data/get_all_group_sticker.json").toPath(),
					new File(data, "get_all_group_sticker.json").toPath());
			// With the group list now present, a new instance lists both packs, but each zip
			// request still fails.
			ThemeLibrarySticker lib2 = start(ThemeLibrarySticker.class, open);
			ListView list = list(lib2);
			waitFor(() -> list.getChildCount() == 2);
			list.performItemClick(list.getChildAt(0), 0, 0);
			waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
			// Only the .nomedia marker is left in sticker/, so the failed download leaves no
			// partial zip or folder behind.
			assertArrayEquals(new String[] {".nomedia"}, file("sticker").list());
			assertEquals(2, list.getCount());
			assertFalse(lib2.isFinishing());
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			bad.stop();
		}
	}

	private static ListView list(Activity a) {
		return find(a.getWindow().getDecorView(), ListView.class).get(0);
	}
}
