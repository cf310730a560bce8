/*
 * Tests the product and banner listing screens against the local content server. Served rows fill
 * a grid with a picture and a name, and a tap opens the store page. An empty server leaves the
 * screen open with a "Load Error" toast, no loading view and an empty grid. The static row caches
 * are cleared before each test, so each test starts from a server fetch.
 */
package com.zalriRel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriRel.ladyload.AllBanerActivity;
import com.zalriRel.ladyload.AllProductsActivity;
import com.zalriRel.ladyload.LoadBanerAds;
import com.zalriRel.ladyload.LoadInforAds;

import contentserver.ContentServer;

import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreAppsTest extends AppTest {
	@Before
	public void noCachedRows() {
		// The loaders keep rows in static lists that outlive a single test; nulling them makes the
		// first visit fetch again.
		LoadInforAds.adsList = null;
		LoadBanerAds.adsList = null;
	}

	private static GridView grid(Activity a) {
		return find(a.getWindow().getDecorView(), GridView.class).get(0);
	}

	/** AllProductsActivity's root holds the grid frame, the title, the loading view, the bottom bar. */
	private static View loading(Activity a) {
		// The banner screen has an id for its loading view; on the product screen it is found by
		// position, as index 2 under frameRoot.
		return a instanceof AllBanerActivity ? a.findViewById(R.id.frame_loading)
				: ((ViewGroup) a.findViewById(R.id.frameRoot)).getChildAt(2);
	}

	/** Opens the screen twice (served rows, then the kept ones): both rows with picture and name, a tap opens the store. */
	private static void listsRows(Class<? extends Activity> screen, String name) throws Exception {
		// The second visit checks that rows kept from the first visit show the same way.
		for (int visit = 0; visit < 2; visit++) {
			Activity a = start(screen, new Intent());
			GridView g = grid(a);
			waitFor(() -> g.getChildCount() == 2 && find(g, ImageView.class).stream().allMatch(i -> i.getDrawable() != null));
			assertEquals(name + " One", find(g.getChildAt(0), TextView.class).get(0).getText().toString());
			assertEquals(name + " Two", find(g.getChildAt(1), TextView.class).get(0).getText().toString());
			assertNotEquals(View.VISIBLE, loading(a).getVisibility());
			g.performItemClick(g.getChildAt(1), 1, 1);
			Intent open = next(a);
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=com.example.two", open.getDataString());
		}
	}

	@Test
	public void servedRowsAreListedAndOpenTheirStorePage() throws Exception {
		listsRows(AllProductsActivity.class, "App");
		listsRows(AllBanerActivity.class, "Banner");
	}

	@Test
	public void successZeroLeavesEachScreenRunningWithoutLoadingView() throws Exception {
		// A server on an empty temporary folder has no rows to serve.
		ContentServer none = ContentServer.start(Files.createTempDirectory("empty").toFile(), 0);
		AppConst.URL_SEVER = none.url();
		try {
			for (Class<? extends Activity> screen : List.of(AllProductsActivity.class, AllBanerActivity.class)) {
				ShadowToast.reset();
				Activity a = start(screen, new Intent());
				waitFor(() -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
				assertFalse(a.isFinishing());
				assertEquals(View.GONE, loading(a).getVisibility());
				assertEquals(0, grid(a).getChildCount());
			}
		} finally {
			none.stop();
		}
	}
}
