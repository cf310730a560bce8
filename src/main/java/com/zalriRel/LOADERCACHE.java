package com.zalriRel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from a file path or, when no such file exists, from an asset path such as
 * "bother/x.png", down-sampled to about the size asked for and kept in a memory cache.
 */
public class LOADERCACHE {
	private static LOADERCACHE instance;

	private final Context context;
	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// The path each view waits for, so a recycled view never gets an older picture.
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public static synchronized LOADERCACHE getInstance(Context context) {
		if (instance == null) {
			instance = new LOADERCACHE(context.getApplicationContext());
		}
		return instance;
	}

	private LOADERCACHE(Context context) {
		this.context = context;
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/** Call on the main thread. */
	public void DisplayImage(final String path, final ImageView imageView,
			final int requiredSize) {
		pending.put(imageView, path);
		if (path == null) {
			imageView.setImageDrawable(null);
			return;
		}
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, requiredSize);
				if (bitmap != null) {
					cache.put(path, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && path.equals(pending.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String path, int requiredSize) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decodeStream(path, bounds);
			int scale = 1;
			if (requiredSize > 0) {
				while (bounds.outWidth / (scale * 2) >= requiredSize
						&& bounds.outHeight / (scale * 2) >= requiredSize) {
					scale *= 2;
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return decodeStream(path, options);
		} catch (Throwable e) {
			// Unreadable path or asset, or out of memory.
			return null;
		}
	}

	private Bitmap decodeStream(String path, BitmapFactory.Options options)
			throws Exception {
		if (new File(path).isFile()) {
			return BitmapFactory.decodeFile(path, options);
		}
		InputStream in = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
