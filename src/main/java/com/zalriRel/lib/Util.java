package com.zalriRel.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers for views, files and bitmaps.
 *
 * Layout builders take (context, x, y, w, h): w and h go straight into the layout params (-1 is
 * MATCH_PARENT, -2 WRAP_CONTENT), the gravity is the one the name says, and x/y are margins on
 * the side of that gravity (right margin for RIGHT, bottom margin for BOTTOM, else left/top).
 * With a centred gravity x/y offset the view from the centre.
 */
public class Util {

	/** FrameLayout params with the given gravity and x/y as margins on the gravity's sides. */
	protected static FrameLayout.LayoutParams frameParams(int x, int y, int w, int h, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, gravity);
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
			params.rightMargin = x;
		} else {
			params.leftMargin = x;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			params.bottomMargin = y;
		} else {
			params.topMargin = y;
		}
		return params;
	}

	protected static <T extends View> T place(T view, int x, int y, int w, int h, int gravity) {
		view.setLayoutParams(frameParams(x, y, w, h, gravity));
		return view;
	}

	// ---------------------------------------------------------- layouts

	public static FrameLayout createLayer(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.CENTER);
	}

	public static FrameLayout createLayerTop(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	public static FrameLayout createLayerBottom(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public static FrameLayout createFrameCenter(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.CENTER);
	}

	/** A FrameLayout cell for a LinearLayout parent: LinearLayout params, x/y as left/top margins. */
	public static FrameLayout createLayerLin(Context context, int x, int y, int w, int h) {
		FrameLayout layout = new FrameLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.leftMargin = x;
		params.topMargin = y;
		layout.setLayoutParams(params);
		return layout;
	}

	/**
	 * Its one caller adds it to a FrameLayout cell made by createLayerLin, so it gets FrameLayout
	 * params: top, centred horizontally.
	 */
	public static FrameLayout createLayerLinTop(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	/** A horizontal LinearLayout at the bottom of its FrameLayout parent. */
	public static LinearLayout createLayerLineroButton(Context context, int x, int y, int w, int h) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return place(layout, x, y, w, h, Gravity.BOTTOM | Gravity.LEFT);
	}

	public static ImageView createImageView(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.CENTER);
	}

	public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public static ImageView createImageViewLeftCenter(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public static ImageView createImageViewLeftTOP(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.LEFT | Gravity.TOP);
	}

	public static ImageView createImageViewRightTop(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.RIGHT | Gravity.TOP);
	}

	public static ImageView createImageViewBottomRight(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.RIGHT | Gravity.BOTTOM);
	}

	public static ImageView createImageViewTOPCENTER(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	public static TextView createTextView(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), x, y, w, h, Gravity.LEFT | Gravity.TOP);
	}

	public static TextView createTextViewCenter(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), x, y, w, h, Gravity.CENTER);
	}

	public static TextView createTextViewCENTERLEFT(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public static TextView createTextViewBottom(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public static VideoView createVideoView(Context context, int x, int y, int w, int h) {
		return place(new VideoView(context), x, y, w, h, Gravity.CENTER);
	}

	// ---------------------------------------------------------- files

	/** True when path names an existing file or folder; false for null. */
	public static boolean checkExitFile(String path) {
		return path != null && new File(path).exists();
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteDir(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return file.delete();
	}

	public static boolean createDirIfNotExistsFullPaht(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Its callers pass full paths too. */
	public static boolean createDirIfNotExists(String path) {
		return createDirIfNotExistsFullPaht(path);
	}

	/** The text of the file, lines joined by '\n'; null when it can't be read. */
	public static String readFromFile(Context context, String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(line);
			}
			reader.close();
			return text.toString();
		} catch (IOException e) {
			return null;
		}
	}

	/** Replaces the file's content with text. */
	public static boolean writeToFile(Context context, String path, String text) {
		try {
			OutputStream out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	protected static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		out.close();
	}

	/** Copies src to dstDir/dstName, creating dstDir. */
	public static boolean copyFile(String src, String dstDir, String dstName) {
		try {
			createDirIfNotExistsFullPaht(dstDir);
			copy(new FileInputStream(src), new FileOutputStream(new File(dstDir, dstName)));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Unpacks the zip into dir, keeping its folders. An entry that would land outside dir throws. */
	public static void unzip(String zip, String dir) throws IOException {
		File root = new File(dir);
		String rootPath = root.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(root, entry.getName());
				if (!target.getCanonicalPath().startsWith(rootPath)) {
					throw new IOException("Zip entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Same unpacking as unzip (its caller unpacks into the parent of the archive's folder). */
	public static void unzip2(String zip, String dir) throws IOException {
		unzip(zip, dir);
	}

	public static boolean assetExists(Context context, String path) {
		try {
			context.getAssets().open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The file path behind a file:// Uri, or the MediaStore DATA column of a content:// one; else null. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** e.g. 20240131_142501_123: no spaces or slashes, safe inside a file name. */
	public static String createNameTime() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	// ---------------------------------------------------------- bitmaps

	/** Decodes the file at most maxWidth wide (keeping its shape); null when it can't be decoded. */
	public static Bitmap getBitmapGallery(String path, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		int height = Math.max(1, (int) ((long) bitmap.getHeight() * maxWidth / bitmap.getWidth()));
		Bitmap scaled = getResizedBitmap(bitmap, height, maxWidth);
		bitmap.recycle();
		return scaled;
	}

	/** Note the order: height first. */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	/** What the view draws (background included); transparent where it draws nothing. */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap getBitmapFromViewTranparen(View view) {
		return getBitmapFromView(view);
	}

	/** Saves as PNG when name ends in .png, else as JPEG, into dir (created when missing). */
	public static void savePhotoBitmapFullPaht(Bitmap bitmap, String dir, String name) {
		try {
			createDirIfNotExistsFullPaht(dir);
			OutputStream out = new FileOutputStream(new File(dir, name));
			if (name.toLowerCase(Locale.US).endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			out.close();
		} catch (IOException e) {
		}
	}

	public static void savePhotoBitmap(Bitmap bitmap, String dir, String name) {
		savePhotoBitmapFullPaht(bitmap, dir, name);
	}

	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** A grey copy of the bitmap. */
	public static Bitmap whiteblackBitmap(Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/** src kept only where mask is opaque (PorterDuff IN), in a new bitmap of src's size. */
	public static Bitmap CreateClippingMark_IN(Bitmap src, Bitmap mask) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}
}
