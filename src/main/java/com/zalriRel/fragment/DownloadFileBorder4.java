/*
 * Downloads one border file to AppUtil.get_Path_Border_Theme(name) with percent progress in a
 * ProgressDialog, without unpacking it. doInBackground copies in 1024-byte chunks. onPostExecute
 * dismisses the dialog and, on failure, shows a toast and deletes the file. cancelDow both sets
 * the volatile flag the copy loop polls and calls cancel(true). After a cancel the loop stops
 * before its next write, the partial file is deleted, and onPostExecute is not called.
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

public class DownloadFileBorder4 extends AsyncTask<Void, String, Void> {
	boolean flag = true;
	String urlString;
	ProgressDialog dialog;
	Context mContext;
	String name;
	boolean finishdownload;
	volatile boolean cancelDownload;
	public DownloadFileBorder4(Context mContext, ProgressDialog dialog,String url, String name) {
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
			// Spaces become %20 before parsing, so "blue frame.png" becomes "blue%20frame.png";
			// nothing else is escaped.
			urlString=urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			String s = AppUtil.get_Path_Border_Theme(name);
			
			OutputStream output = new FileOutputStream(s);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if(cancelDownload )
					break;
				total += count;
				if (lenghtOfFile > 0) // -1 when the server sends no length
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			// Set before the streams close, so an exception from flush or close leaves both
			// finishdownload true and flag false.
			if (!cancelDownload) {
				finishdownload=true;
				
				
			}
			output.flush();
			output.close();
			input.close();
			if(cancelDownload){
				File file =new File(s);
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
		// Only percent strings are published by this task, so parseInt always succeeds.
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
		// Failure here means an exception in doInBackground; a cancel alone never reaches
		// onPostExecute.
		if (!flag){
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			String s = AppUtil.get_Path_Border_Theme(name);
			File file = new File(s);
			Util.deleteDir(file);
		}
	}
}
