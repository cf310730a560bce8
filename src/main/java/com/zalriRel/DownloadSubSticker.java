/*
 * Downloads one file from a URL on a background thread into the sub-sticker folder for typesub,
 * saving it under the given real name while a progress dialog shows percent done. The caller
 * builds it, calls execute, and may call cancelDow from the UI thread; doInBackground reads that
 * flag between chunks. The fields finishdownload and flag carry the outcome to onPostExecute,
 * which hides the download mark on success or shows an error and deletes the file on failure.
 */
package com.zalriRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalriRel.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadSubSticker extends AsyncTask<Void, String, Void> {
	ProgressDialog dialog;
	Handler hand;
	/**
	 * Volatile because cancelDow writes it on the UI thread while the copy loop reads it on the
	 * worker thread.
	 */
	volatile boolean cancelDownload;
	/**
	 * Becomes true after a full copy or after an exception, but never after a cancel, so isFinish
	 * tells callers the task ended on its own.
	 */
	boolean finishdownload;

	public boolean isFinish() {
		return finishdownload;
	}

	String name, typesub;
	boolean flag = true;
	String urlString;
	Activity mContext;
	View markdownload;

	public DownloadSubSticker(Activity mContext, View markDown, ProgressDialog dialog, String urlString,
			String typesub, String realNameSub) {
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = mContext;

		this.name = realNameSub;
		this.typesub = typesub;
		this.markdownload = markDown;

		// The folders must exist before doInBackground opens a FileOutputStream on a path inside
		// them.
		AppUtil.createAllFolderIfNotExit();
		Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Sub_Sticker(typesub));
	}

	public void cancelDow() {
		this.cancelDownload = true;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag = true;

	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			connection.connect();
			int lenghtOfFile = connection.getContentLength();

			InputStream is = new BufferedInputStream(url.openStream(), 8192);

			String pathsub = AppUtil.getPath_Sub_Sticker(typesub) + "/" + name;

			OutputStream os = new FileOutputStream(pathsub);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			// Each chunk adds to total and reports percent as a string, e.g. 512000 of 1024000
			// bytes publishes "50"; a cancel breaks out before writing the chunk.
			while ((count = is.read(data)) != -1) {
				if (cancelDownload) {
					break;
				}
				total += count;
				if (lenghtOfFile > 0) // -1 when the server sends no length
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				os.write(data, 0, count);
			}

			os.flush();

			os.close();
			is.close();
			// A cancelled copy leaves a partial file, so it is deleted here and finishdownload
			// stays false.
			if (!cancelDownload) {
				finishdownload = true;
			}
			if (cancelDownload) {
				Util.deleteDir(new File(pathsub));
			}
		} catch (Exception e) {
			Log.e("Error: ", e.toString());
			// Any failure, including a bad URL or an unwritable path, lands here.
			flag = false;
			if (!cancelDownload) {
				finishdownload = true;
			}
		}

		return null;
	}

	protected void onProgressUpdate(String... progress) {
		// Parses the percent string that doInBackground published back into the dialog's integer
		// progress.
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	protected void onPostExecute(Void unused) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (final Exception e) {
		} finally {
			dialog = null;
		}

		// flag is false only after an exception, and the partial file is removed then. A cancelled
		// download (finishdownload still false) shows neither message and keeps its mark.
		if (!flag) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			Util.deleteDir(new File(AppUtil.getPath_Sub_Sticker(typesub) + "/" + name));
		} else if (finishdownload) {
			markdownload.setVisibility(View.INVISIBLE);
			markdownload.invalidate();
			Toast.makeText(mContext, "Download complete", Toast.LENGTH_SHORT).show();
		}
	}
}
