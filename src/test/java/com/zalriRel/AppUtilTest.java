/*
 * Checks that AppUtil.createAllFolderIfNotExit builds every listed folder under the test's storage
 * root and puts a .nomedia marker in a subset of them.
 */
package com.zalriRel;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppUtilTest extends AppTest {
	@Test
	public void createsEveryFolderAndTheNomediaMarkers() {
		AppUtil.createAllFolderIfNotExit();
		for (String dir : new String[]{"input_image", "output_temp", "music", "border_theme", "effect_video",
				"photocollage", "ani_theme", "image_temp", "style_icon", "sticker", "temp_data",
				"data_music_background", "output", "anishowdata"}) {
			assertTrue(dir, file(dir).isDirectory());
		}
		// Only these folders get a .nomedia file, which keeps media scanners from indexing their
		// contents.
		for (String dir : new String[]{"style_icon", "sticker", "data_music_background", "input_image",
				"border_theme", "effect_video", "ani_theme", "image_temp"}) {
			assertTrue(dir, file(dir + "/.nomedia").isFile());
		}
	}
}
