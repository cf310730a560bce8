/*
 * Downloads one effect file from urlString to the path AppUtil.get_Path_Effect_Video gives for
 * name, showing percent progress in the given ProgressDialog. onPreExecute shows the dialog, and
 * doInBackground copies the response in 1024-byte chunks and publishes each percent. onPostExecute
 * dismisses the dialog and reports the outcome on markdownload and in a toast. cancelDow only sets
 * a volatile flag, so the task still reaches onPostExecute after a cancel, with flag true and
 * finishdownload false, and then shows nothing.
 */
package com.zalriRel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalriRel.AppUtil;
import com.zalriRel.R;
import com.zalriRel.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadEffect extends AsyncTask<Void, String, Void> {
	boolean flag = true;
	String urlString;
	ProgressDialog dialog;
	Context mContext;
	String name;
	/**
	 * True once the copy ends without a cancel, including when an exception ended it, so pair it
	 * with flag to tell success from failure.
	 */
	boolean finishdownload;
	/**
	 * Written by cancelDow from the caller's thread and polled by the copy loop, hence volatile.
	 */
	volatile boolean cancelDownload;
    View markdownload;
	public DownloadEffect(Context mContext,View View,ProgressDialog dialog,String url, String name) {
		this.dialog = dialog;
		this.urlString = url;
		this.mContext = mContext;
		this.name = name;
		markdownload=View;
		AppUtil.createAllFolderIfNotExit();
	}
	public boolean isFinish(){
		return finishdownload;
	}
	public void cancelDow(){
		cancelDownload=true;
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
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			// The length came from the first connection, while the bytes come from a second
			// connection opened by url.openStream.
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			String s = AppUtil.get_Path_Effect_Video(name);
			OutputStream output = new FileOutputStream(s);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// A cancel is seen only between reads, and the chunk just read is dropped
				// unwritten.
				if(cancelDownload)
					break;
				total += count;
				// total is a long, so total * 100 cannot overflow for large files; with a length
				// of 2048, two 1024-byte reads publish 50 then 100.
				if (lenghtOfFile > 0) // -1 when the server sends no length
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			if (!cancelDownload) {
				finishdownload=true;
			}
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
		// flag is false only after an exception. The partial file at the effect path is then
		// removed, and markdownload keeps its icon, as it does after a cancel (finishdownload false).
		if (!flag) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			File file = new File(AppUtil.get_Path_Effect_Video(name));
			Util.deleteDir(file);
		}
		else if (finishdownload) {
			markdownload.setBackgroundResource(R.drawable.icon_apply_effect);
			Toast.makeText(mContext, "Download complete", Toast.LENGTH_SHORT).show();
		}
	}
}
