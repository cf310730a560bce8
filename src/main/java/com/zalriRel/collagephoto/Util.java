package com.zalriRel.collagephoto;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The collage screens' helpers. The ones shared with the rest of the app (createLayer,
 * createImageView, getBitmapFromView, getResizedBitmap, ...) come from com.zalriRel.lib.Util;
 * the builders follow the same (context, x, y, w, h) rules.
 */
public class Util extends com.zalriRel.lib.Util {

	public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
		return createLayerTop(context, x, y, w, h);
	}

	public static FrameLayout createFrameBottom(Context context, int x, int y, int w, int h) {
		return createLayerBottom(context, x, y, w, h);
	}

	public static FrameLayout createFrameRight(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	public static FrameLayout createLayerLeft(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public static FrameLayout createLayerRight(Context context, int x, int y, int w, int h) {
		return createFrameRight(context, x, y, w, h);
	}

	public static ImageView createImageViewRight(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	public static ImageView createImageViewRightTOP(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.RIGHT | Gravity.TOP);
	}

	public static ImageView createImageViewLeftBOTTOM(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.LEFT | Gravity.BOTTOM);
	}

	public static ImageView createImageViewRightBOTOOM(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.RIGHT | Gravity.BOTTOM);
	}

	public static Button createImageViewButton(Context context, int x, int y, int w, int h) {
		return place(new Button(context), x, y, w, h, Gravity.CENTER);
	}

	/** The asset decoded, or null when it is missing or not an image. */
	public static Bitmap getBitmapFromAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/** Copies each file of the asset folder assetDir into destDir; a missing folder copies nothing. */
	public static void doCopyAssets(Context context, AssetManager assets, String assetDir, String destDir)
			throws IOException {
		String[] names = assets.list(assetDir);
		if (names == null || names.length == 0) {
			return;
		}
		createDirIfNotExistsFullPaht(destDir);
		for (String name : names) {
			copy(assets.open(assetDir + "/" + name), new FileOutputStream(new File(destDir, name)));
		}
	}
}
