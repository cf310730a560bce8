/*
 * Downloads one music file to AppUtil.get_Path_Music(name), showing percent progress in a
 * ProgressDialog, then refreshes parent. The copy loop in doInBackground publishes percents to the
 * dialog and deletes the partial file after a cancel. onPostExecute shows a toast if an exception
 * occurred, dismisses the dialog and calls notifyDataSetChanged for every outcome. cancelDow only
 * sets the volatile flag, so onPostExecute still runs after a cancel.
 */
package com.zalriRel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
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

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {
	boolean flag = true;
	String urlString;
	ProgressDialog dialog;
	Context mContext;
	String name;
	boolean finishdownload;
	volatile boolean cancelDownload;
	BaseAdapter parent;
	public DownloadFileMusic(Context mContext,BaseAdapter parent,ProgressDialog dialog,String url, String name) {
		this.dialog = dialog;
		this.urlString = url;
		this.mContext = mContext;
		this.name = name;
		this.parent=parent;
		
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
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			// The output path depends only on name, so two tasks with the same name write the same
			// file.
			String s = AppUtil.get_Path_Music(name);
			OutputStream output = new FileOutputStream(s);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			
			while ((count = input.read(data)) != -1) {
				if(cancelDownload)
					break;
				total += count;
				if (lenghtOfFile > 0) // -1 when the server sends no length
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			// finishdownload is false only after a cancel; an exception still sets it in the catch
			// below, so isFinish does not mean success.
			if (!cancelDownload) {
				finishdownload=true;
			}
			if(cancelDownload){
				File file =new File(s);
				Util.deleteDir(file);
			}
		} catch (Exception e) {
			Log.e("Error: ", e.toString());
			// Unlike a cancel, an exception leaves whatever was already written at s in place.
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

		if (!flag)
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				
			}
			
		} catch (Exception e) {

		} finally {
			dialog = null;
		}
        parent.notifyDataSetChanged();
	}
}
