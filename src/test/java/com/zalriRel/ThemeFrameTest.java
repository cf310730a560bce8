/*
 * Tests the theme and frame download screens against the shared server, a server holding a
 * truncated archive, a server that stalls mid-body, and an empty one. Cells are located by walking
 * the decor view with find and picking ImageViews either by click listener or by the download
 * badge drawable, so these checks depend on those layouts. Several tests switch the static
 * AppConst.URL_SEVER mid-test; a tap followed at once by a switch sends only that download to the
 * other server, while cells drawn later use the new address.
 */
package com.zalriRel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import contentserver.ContentServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ThemeFrameTest extends AppTest {

	/** The views in v that answer a tap (the download buttons and frame images). */
	private static List<ImageView> tappable(View v) {
		// Keeps view-tree order, so index 0 is the first tappable image inside the given cell.
		return find(v, ImageView.class).stream().filter(View::hasOnClickListeners).collect(Collectors.toList());
	}

	/** AdapterFrame's download badges under v. */
	private static long badges(View v) {
		// A badge is an ImageView whose background was inflated from icon_download_2.
		// downloadFirstFrame expects the count to fall from 2 to 1 after one download.
		return find(v, ImageView.class).stream().filter(i -> i.getBackground() != null
				&& shadowOf(i.getBackground()).getCreatedFromResId() == R.drawable.icon_download_2).count();
	}

	/**
	 * Decodes the whole file with the platform default charset.
	 */
	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void themeIsListedDownloadedAndUnpacked() throws Exception {
		ThemeActivity a = start(ThemeActivity.class, new Intent());
		// LazyAdapterBoder adds a cell's download button once its preview has arrived.
		waitFor(() -> tappable(a.lv).size() == 2);
		assertEquals("theme_sea", a.listItem.get(0).source_link);

		// an archive cut short fails to unpack: it stays listed, and nothing of it stays
		File cut = Files.createTempDirectory("cut").toFile();
		// Copies only the first 300 bytes of the real archive to the same relative path on the
		// second server. The download URL then resolves there, but unpacking meets a cut-short
		// file.
		File zip = new File("stubs/content-data/CREATIVE_MAGIC/theme_sea/theme_sea.ip");
		new File(cut, "CREATIVE_MAGIC/theme_sea").mkdirs();
		Files.write(new File(cut, "CREATIVE_MAGIC/theme_sea/theme_sea.ip").toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 300));
		ContentServer short_ = ContentServer.start(cut, 0);
		AppConst.URL_SEVER = short_.url();
		tappable(a.lv.getChildAt(0)).get(0).performClick();
		AppConst.URL_SEVER = server.url(); // the download has its address; the cells redrawn after it load from here
		waitFor(() -> "Can't download".equals(ShadowToast.getTextOfLatestToast()));
		short_.stop();
		assertEquals(2, a.listItem.size());
		assertFalse(file("border_theme/theme_sea").exists());
		// After the failure the cells reload from the shared server; waiting for both buttons
		// again avoids tapping a cell that is still being rebuilt.
		waitFor(() -> tappable(a.lv).size() == 2);
		tappable(a.lv.getChildAt(0)).get(0).performClick();
		// A successful download removes the theme from the list, leaving theme_sun as the only
		// entry.
		waitFor(() -> a.listItem.size() == 1);
		assertEquals("theme_sun", a.listItem.get(0).source_link);
		assertTrue(file("border_theme/theme_sea/icon_theme2.png").isFile());
		assertTrue(file("border_theme/theme_sea/frame.png").isFile());
		// The archive is deleted after unpacking; only its extracted files stay.
		assertFalse(file("border_theme/theme_sea/theme_sea.ip").exists());
		a.onBackPressed();
		// Back press finishes the screen with RESULT_OK, which the caller uses to reload.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	/** Taps the first frame of the screen opened by intent and lets its download finish. */
	private static void downloadFirstFrame(Intent intent) throws Exception {
		ListFrameActivity f = start(ListFrameActivity.class, intent);
		// Both conditions are needed: the list must be filled, and both badges drawn, before the
		// first cell's image is tappable.
		waitFor(() -> f.listItem.size() == 2 && badges(f.getWindow().getDecorView()) == 2);
		GridView grid = find(f.getWindow().getDecorView(), GridView.class).get(0);
		tappable(grid.getChildAt(0)).get(0).performClick();
		// DialogMessageDown keeps its button TextView in a static field. Its text changes to "OK
		// Completed" when the download ends, and the click listener sits on its parent.
		waitFor(() -> "OK Completed".equals(DialogMessageDown.cancelTextDownload.getText().toString()));
		((View) DialogMessageDown.cancelTextDownload.getParent()).performClick();
		// Runs queued main-looper work so the grid has redrawn before the badges are counted.
		idle();
		assertEquals(1, badges(grid));
	}

	@Test
	public void stylesOpenTheirFramesWhichDownload() throws Exception {
		ListStyleFrameActivity a = start(ListStyleFrameActivity.class, new Intent());
		waitFor(() -> file("style_icon/pink_icon._ts").exists() && file("style_icon/green_icon._ts").exists());
		String pip = server.url() + "/public_html/android_ads/get_all_theme_music_editor_pip_2.php";
		// Each cached style file holds name, list link and icon name joined by "::". Here the link
		// is the pip script on the shared server.
		assertEquals("pink::" + pip + "::pink_icon.jpg", read(file("style_icon/pink_icon._ts")));
		// Scrolling back over the ad cell: the one AdView moves into the new cell.
		ViewGroup adCell = (ViewGroup) ListStyleFrameActivity.adapterFrame.getView(1, null, a.gridView);
		assertSame(adCell.getChildAt(0), a.adView.getParent());

		// Cells: 0 video_frame, 1 the ad, 2 pink, 3 green.
		tappable(a.gridView.getChildAt(2)).get(0).performClick();
		Intent pink = next(a);
		assertEquals(ListFrameActivity.class.getName(), pink.getComponent().getClassName());
		// The style's list URL travels as the "link" extra and its name as "style";
		// ListFrameActivity loads its frames from them.
		assertEquals(pip, pink.getStringExtra("link"));
		assertEquals("pink", pink.getStringExtra("style"));
		downloadFirstFrame(pink);
		assertArrayEquals(Files.readAllBytes(new File("stubs/content-data/MUSIC_EDITOR/bother9.png").toPath()),
				Files.readAllBytes(file("border_theme/bother9.png").toPath()));
		// Each downloaded frame gets an _tst side file of four colon-separated numbers next to its
		// image and icon.
		assertEquals("0.8:0.6:0.1:0.2", read(file("border_theme/icon_bother9_tst")));
		assertTrue(file("border_theme/icon_bother9.png").isFile());

		tappable(a.gridView.getChildAt(0)).get(0).performClick();
		downloadFirstFrame(next(a));
		assertTrue(file("border_theme/bother7.png").length() > 0);
		assertEquals("0.8:0.8:0.1:0.1", read(file("border_theme/icon_bother7_tst")));

		// A second visit lists the cached styles from style_icon/ and fetches nothing new.
		ListStyleFrameActivity b = start(ListStyleFrameActivity.class, new Intent());
		waitFor(() -> ShadowToast.showedToast("No New Item!"));
		assertEquals(4, b.listItem.size());
	}

	@Test
	public void cancelledDownloadsLeaveNothingAndStayListed() throws Exception {
		// A server that promises 100000 bytes, sends 1024 and then stalls until released.
		CountDownLatch[] release = {new CountDownLatch(1)};
		// Backlog 50, bound to loopback on a free port, so only this process can reach it.
		ServerSocket stall = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					Socket s = stall.accept();
					// Each connection captures the latch current at accept time. Replacing
					// release[0] later lets the first stalled download finish while a new one
					// stalls on a fresh latch; the one-element array lets the lambdas see that
					// replacement.
					CountDownLatch r = release[0];
					new Thread(() -> {
						try (Socket c = s) {
							// Reads one chunk of the request and does not parse it; any request
							// gets the same answer.
							c.getInputStream().read(new byte[8192]);
							OutputStream o = c.getOutputStream();
							// Declares 100000 bytes but sends 1024, so the client keeps waiting
							// for the rest of the body.
							o.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
							o.write(new byte[1024]);
							o.flush();
							r.await();
						} catch (Exception e) {
						}
					}).start();
				}
			} catch (Exception e) {
			}
		});
		// Daemon, so it cannot keep the JVM alive. Its loop ends when stall.close makes accept
		// throw, and the empty catch swallows that.
		acceptor.setDaemon(true);
		acceptor.start();
		String stalled = "http://127.0.0.1:" + stall.getLocalPort();
		try {
			ThemeActivity a = start(ThemeActivity.class, new Intent());
			waitFor(() -> tappable(a.lv).size() == 2);
			AppConst.URL_SEVER = stalled;
			tappable(a.lv.getChildAt(0)).get(0).performClick();
			// Exactly 1024 bytes on disk means the download has reached the stall and is blocked
			// reading.
			waitFor(() -> file("border_theme/theme_sea/theme_sea.ip").length() == 1024);
			ShadowDialog.getLatestDialog().cancel();
			idle();
			assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
			// Cancelling removes the whole theme folder, not just the partial archive.
			assertFalse(file("border_theme/theme_sea").exists());
			assertEquals(2, a.listItem.size());
			// AsyncTasks run one at a time: let the cancelled one end before the next screen loads.
			release[0].countDown();
			release[0] = new CountDownLatch(1);

			AppConst.URL_SEVER = server.url();
			ListFrameActivity f = start(ListFrameActivity.class, new Intent()
					.putExtra("link", server.url() + "/public_html/android_ads/get_all_theme_music_editor_pip_2.php")
					.putExtra("style", "pink"));
			waitFor(() -> badges(f.getWindow().getDecorView()) == 2);
			// Switched only after both badges are drawn, so the previews came from the shared
			// server and only the download goes to the stalling one.
			AppConst.URL_SEVER = stalled;
			tappable(find(f.getWindow().getDecorView(), GridView.class).get(0).getChildAt(0)).get(0).performClick();
			waitFor(() -> file("border_theme/bother9.png").length() == 1024);
			((View) DialogMessageDown.cancelTextDownload.getParent()).performClick();
			idle();
			assertFalse(file("border_theme/bother9.png").exists());
			assertFalse(file("border_theme/icon_bother9.png").exists());
			assertEquals(2, f.listItem.size());
		} finally {
			// Releases whatever latch is current and closes the socket, which ends the acceptor
			// thread even after a failed assertion.
			release[0].countDown();
			stall.close();
		}
		// Both items are offered again on the next visit.
		AppConst.URL_SEVER = server.url();
		ThemeActivity again = start(ThemeActivity.class, new Intent());
		waitFor(() -> again.listItem.size() == 2);
	}

	@Test
	public void successZeroLeavesEachScreenRunning() throws Exception {
		File empty = Files.createTempDirectory("empty").toFile();
		ContentServer none = ContentServer.start(empty, 0);
		AppConst.URL_SEVER = none.url();
		try {
			// Clears Robolectric's toast record, so the counts and texts checked below start from
			// this point.
			ShadowToast.reset();
			ThemeActivity t = start(ThemeActivity.class, new Intent());
			waitFor(() -> ShadowToast.showedToast("No New Item!"));
			assertFalse(t.isFinishing());
			ShadowToast.reset();
			assertEquals(0, t.listItem.size());

			ListStyleFrameActivity s = start(ListStyleFrameActivity.class, new Intent());
			// LoadStyleThread's "Load Error" comes from its worker through the UI thread.
			waitFor(() -> ShadowToast.showedToast("Load Error") && ShadowToast.shownToastCount() == 2);
			assertFalse(s.isFinishing());
			assertEquals(2, s.listItem.size());

			for (String style : new String[]{"video_frame", "pink"}) {
				ShadowToast.reset();
				ListFrameActivity f = start(ListFrameActivity.class, new Intent()
						.putExtra("link", AppUtil.getURL_SEVER_THEME_PHP()).putExtra("style", style));
				waitFor(() -> ShadowToast.showedToast("Load Error") && ShadowToast.shownToastCount() == 2);
				assertFalse(f.isFinishing());
				assertEquals(0, f.listItem.size());
			}
		} finally {
			none.stop();
		}
	}
}
