/*
 * Downloads an animated theme archive to <ani folder>/name/name.ip, unpacks it into the ani folder
 * with Util.unzip and deletes the archive, showing percent progress in a ProgressDialog. All
 * network, file and unpack work runs in one try in doInBackground. Any failure there sets flag
 * false, and onPostExecute then shows a toast and deletes the archive path. cancelDow also calls
 * cancel(true), after which AsyncTask calls onCancelled rather than onPostExecute.
 */
package com.zalriRel.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zalriRel.AppUtil;
import com.zalriRel.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileBorder3 extends AsyncTask<Void, String, Void> {
	boolean flag = true;
	String urlString;
	ProgressDialog dialog;
	Context mContext;
	String name;
	boolean finishdownload;
	volatile boolean cancelDownload;
	public DownloadFileBorder3(Context mContext, ProgressDialog dialog,String url, String name) {
		this.dialog = dialog;
		this.urlString = url;
		this.mContext = mContext;
		this.name = name;
		AppUtil.createAllFolderIfNotExit();
		cancelDownload=false;
		finishdownload=false;
	}
	public boolean isFinish(){
		return finishdownload;
	}
	public void cancelDow(){
		cancelDownload=true;
		cancel(true);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag=true;
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			urlString=urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			String s = AppUtil.getPath_Ani_Theme()+"/"+name+"/"+name+".ip";
			
			// The archive sits inside a folder named after name, which must exist before
			// FileOutputStream opens the file.
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme()+"/"+name);
			
			OutputStream output = new FileOutputStream(s);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
		
			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				total += count;
				if (lenghtOfFile > 0) // -1 when the server sends no length
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			// Set before the streams close and before unpacking, so a later failure leaves
			// finishdownload true and flag false.
			if (!cancelDownload) {
				finishdownload = true;

			}
			output.flush();
			output.close();
			input.close();

			// A cancelled copy is deleted without unpacking; otherwise the archive is unpacked
			// first and deleted after.
			if (cancelDownload) {
				File file = new File(s);
				Util.deleteDir(file);
			} else {
				
				Util.unzip(s, AppUtil.getPath_Ani_Theme());
			
				File file=new File(s);
				Util.deleteDir(file);
			}
		} catch (Exception e) {
			Log.e("Error: ", e.toString());
			flag = false;

			if (!cancelDownload) {
				finishdownload=true;
				
	
			}
		}
		return null;
	}
	protected void onProgressUpdate(String... values) {
		dialog.setProgress(Integer.parseInt(values[0]));
	}
	@Override
	protected void onPostExecute(Void result) {

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				
			}
			
		} catch (Exception e) {

		} finally {
			dialog = null;
		}
		if (flag&&finishdownload) {

			
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

				
				}
			});
			
			
		}	
		if (!flag){
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			// The path is rebuilt to match s in doInBackground, and only that archive file is
			// passed to deleteDir, not the unpacked files.
			String s = AppUtil.getPath_Ani_Theme()+"/"+name+"/"+name+".ip";
			File file = new File(s);
			Util.deleteDir(file);
		}
	}
}
