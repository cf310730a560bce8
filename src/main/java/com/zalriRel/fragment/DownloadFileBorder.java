/*
 * Downloads one border file to AppUtil.get_Path_Border_Theme(name), showing a Dialog while percent
 * progress goes to a CircularProgressBar. The copy loop publishes each percent. On success,
 * onPostExecute hides parent and sets the shared DialogMessageDown.cancelTextDownload label to "OK
 * Completed"; on failure it shows a toast and deletes the file. The dialog is not dismissed by
 * this task.
 */
package com.zalriRel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalriRel.AppUtil;
import com.zalriRel.DialogMessageDown;
import com.zalriRel.lib.Util;
import com.zalriRel.libbarcirle.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder extends AsyncTask<Void, String, Void> {
	boolean flag = true;
	String urlString;
	Dialog dialog;
	Context mContext;
	String name;
	boolean finishdownload;
	volatile boolean cancelDownload;
	CircularProgressBar bar;
    View parent;
    int index;
    private ArrayList<InforBorder> listData;
	public DownloadFileBorder(Context mContext, ArrayList<InforBorder> listData, int index,View parent,Dialog dialog,CircularProgressBar bar,String url, String name) {
		this.dialog = dialog;
		this.urlString = url;
		this.mContext = mContext;
		this.name = name;
		this.bar=bar;
		this.parent=parent;
		
		AppUtil.createAllFolderIfNotExit();
		cancelDownload=false;
		finishdownload=false;
		this.index= index;
		this.listData= listData;
		
	}
	public boolean isFinish(){
		return finishdownload;
	}
	/**
	 * cancel(true) also interrupts the worker, and AsyncTask then calls onCancelled instead of
	 * onPostExecute, so none of the completion updates run after a cancel.
	 */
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
			// Only spaces are escaped before parsing, so "gold frame.png" becomes
			// "gold%20frame.png"; other characters reach new URL unchanged.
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
			// finishdownload is set before the streams close, so an exception from flush or close
			// still leaves it true, with flag false.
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
		bar.setProgress(Integer.parseInt(values[0]));
	}
	@Override
	protected void onPostExecute(Void result) {

		// Both must hold, because flag is false after any exception and finishdownload is false
		// after a cancel.
		if (flag&&finishdownload) {
            parent.setVisibility(View.INVISIBLE);
            parent.invalidate();
            // The label is static and shared, and it is updated only when it has been set.
            if(DialogMessageDown.cancelTextDownload!=null){
            	DialogMessageDown.cancelTextDownload.setText("OK Completed");
            }

		}	
		if (!flag){
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			String s = AppUtil.get_Path_Border_Theme(name);
			File file = new File(s);
			Util.deleteDir(file);
		}
	}
}
