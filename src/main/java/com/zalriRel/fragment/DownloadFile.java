/*
 * Downloads a file from urlString into external storage under the app's package folder, at
 * pathSave/name, showing percent progress in a ProgressDialog. Progress flows from the 1024-byte
 * copy loop in doInBackground through publishProgress to the dialog. onPostExecute shows a toast
 * on failure, dismisses the dialog and calls notifyDataSetChanged on parent after every outcome,
 * including a cancel. On a cancel or an exception the target file is deleted in the background.
 */
package com.zalriRel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zalriRel.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<Void, String, Void> {
	boolean flag = true;
	String urlString,pathSave;
	ProgressDialog dialog;
	Context mContext;
	String name;
	boolean finishdownload;
	volatile boolean cancelDownload;
	BaseAdapter parent;
	/**
	 * pathSave is appended right after the package name with no separator, so it needs a leading
	 * "/": with "/music" and "a.mp3" the file is <storage>/<package>/music/a.mp3.
	 */
	public DownloadFile(Context mContext,BaseAdapter parent,ProgressDialog dialog,String url, String name, String pathSave) {
		this.dialog = dialog;
		this.urlString = url;
		this.mContext = mContext;
		this.name = name;
		this.pathSave=pathSave;
		this.parent=parent;
		Util.createDirIfNotExists(pathSave);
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
			// The same path is rebuilt at each later delete, so the three expressions must stay
			// identical or a delete would miss the file.
			OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getPackageName()+pathSave+"/"+name);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			
			while ((count = input.read(data)) != -1) {
				// Checked before the write, so a chunk read after cancelDow is dropped and the
				// loop stops at once.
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
			if (!cancelDownload) {
				finishdownload=true;
			}
			if(cancelDownload){
				File file =new File(Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getPackageName()+pathSave+"/"+name);
				Util.deleteDir(file);
			}
		} catch (Exception e) {
			Log.e("Error: ", e.toString());
			flag = false;
			// A truncated file would be listed as downloaded, so it is removed.
			Util.deleteDir(new File(Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getPackageName()+pathSave+"/"+name));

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
