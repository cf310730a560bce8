/*
 * AsyncTask that downloads a sticker archive into the main sticker folder under the name source
 * and publishes percent progress to the given dialog. On success it unzips the archive into a
 * folder named by the list entry's type, writes the entry's name into that pack's data.txt, and
 * deletes the archive. It then removes the entry from the list, refreshes the adapter and shows an
 * interstitial. cancelDow sets a volatile flag that the background copy loop checks. The flags
 * flag and finishdownload together decide between success handling and failure cleanup.
 */
package com.zalriRel;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalriRel.fragment.AdapterList;
import com.zalriRel.fragment.InforListNew;
import com.zalriRel.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadLibSticker extends AsyncTask<Void, String, Void> {
	View parent;
	/**
	 * False after any error in the download or the unpack; success needs both flag and
	 * finishdownload.
	 */
	boolean flag = true;
	boolean finishdownload;

	/**
	 * Volatile because cancelDow sets it from another thread while the background loop reads it.
	 */
	volatile boolean cancelDownload;
	String urlString;
	ThemeLibrarySticker mContext;
	int index;
	String source;
	String name;
	ProgressDialog dialog;
	AdapterList adapterList;
	ArrayList<InforListNew> listArray;

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		cancelDownload = true;
		// Once an AsyncTask is cancelled, onPostExecute is not called, so the partial file is
		// removed by the loop-side check in doInBackground.
		this.cancel(true);
	}

	public DownloadLibSticker(ThemeLibrarySticker mContext,
			AdapterList adapterList, ArrayList<InforListNew> listArray,
			int index, ProgressDialog progressDialog, String urlAdd,
			String nameDatFileSource, String nameLib) {
		this.urlString = urlAdd;
		this.mContext = mContext;
		this.source = nameDatFileSource;
		this.index = index;
		this.name = nameLib;
		this.dialog = progressDialog;
		this.adapterList = adapterList;
		this.listArray = listArray;
		AppUtil.createAllFolderIfNotExit();
		cancelDownload = false;
		finishdownload = false;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag = true;
	}

	@Override
	protected Void doInBackground(Void... aurl) {
		try {
			String outfileDat = AppUtil.getPath_Main_Sticker() + "/" + source;
			// The check uses canonical paths before any network work: a source of "../x.zip"
			// resolves outside the sticker folder and fails here.
			if (!isInsideFolder(AppUtil.getPath_Main_Sticker(), outfileDat)) {
				throw new IOException("Invalid file name: " + source);
			}

			// Only spaces are encoded; other characters in the URL are left as they are.
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			int lenghtOfFile = conexion.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			OutputStream output = new FileOutputStream(outfileDat);

			byte data[] = new byte[1024];

			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				total += count;
				// total is a long, so total*100 cannot overflow: 51,200 of 102,400 bytes gives
				// "50".
				if (lenghtOfFile > 0) // -1 when the server sends no length
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			// Set only when the loop ends without a cancel; a cancel leaves it false.
			if (!cancelDownload)
				finishdownload = true;
			output.flush();
			output.close();
			input.close();

			if (cancelDownload) {
				// The partial file is deleted only after both streams are closed.
				Util.deleteDir(new File(outfileDat));
			}

		} catch (Exception e) {
			Log.e("Error: ", e.toString());
			flag = false;
			// An error without a cancel still marks the task finished, but flag is false, so
			// onPostExecute takes the failure path.
			if (!cancelDownload)
				finishdownload = true;
		}
		return null;
	}

	private static boolean isInsideFolder(String base, String path)
			throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		// Appending the separator keeps a sibling such as "/stickers2" from passing for
		// "/stickers", and it rejects the base folder itself.
		return targetPath.startsWith(basePath + File.separator);
	}

	protected void onProgressUpdate(String... progress) {
		// Runs on the UI thread and parses the percent string sent by publishProgress.
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void unused) {

		try {
			if (flag && finishdownload) {
				String pahtSource = AppUtil.getPath_Main_Sticker() + "/"
						+ source;
				String pathDentinate = AppUtil.getPath_Main_Sticker() + "/"
						+ this.listArray.get(index).type;

				if (isInsideFolder(AppUtil.getPath_Main_Sticker(), pahtSource)
						&& isInsideFolder(AppUtil.getPath_Main_Sticker(), pathDentinate)) {
					Util.createDirIfNotExistsFullPaht(pathDentinate);
					Util.unzip(pahtSource, pathDentinate);

					String linkFolder = this.listArray.get(index).name;

					String path_Data_Temp = AppUtil.getPath_Sub_Sticker(this.listArray
							.get(index).type) + "/data.txt";
					// The pack's data.txt records the entry's name.
					Util.writeToFile(mContext, path_Data_Temp, linkFolder);

					Util.deleteDir(new File(pahtSource));
				} else {
					flag = false;
				}

			}
		} catch (Exception e) {
			Log.e("xx", e.toString());
			// A pack that fails to unpack is a failed download, and stays in the list.
			flag = false;
		}

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			dialog = null;
		}

		if (flag && finishdownload) {
			// The removal is posted to the UI thread's queue. The index check skips removal if the
			// list has already shrunk below that index.
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					// Stuff that updates the UI
					if (index < listArray.size()) {
						listArray.remove(index);
					}
					adapterList.notifyDataSetChanged();
				};
			});

			mContext.loadInterstitialAd1();

		}

		if (!flag) {
			// One toast covers both download and unpack failures.
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
					.show();
			// On failure, the partial sticker file is removed, if it lies inside the sticker folder.
			String path_partial = AppUtil.getPath_Main_Sticker() + "/" + source;
			try {
				if (isInsideFolder(AppUtil.getPath_Main_Sticker(), path_partial))
					Util.deleteDir(new File(path_partial));
			} catch (IOException e) {
			}

		}
	}
}
