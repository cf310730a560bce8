/*
 * Downloads a border theme archive to <border folder>/name/name.ip, unpacks it into the border
 * folder with Util.unzip2, and deletes the archive. doInBackground first publishes percents, then
 * the string "Unzip..", which onProgressUpdate turns into a dialog message. On success,
 * onPostExecute removes the captured item from listData and refreshes the static
 * ThemeActivity.adapter; on failure it shows a toast and deletes the theme's path. cancelDow also
 * calls cancel(true), after which AsyncTask skips onPostExecute.
 */
package com.zalriRel.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalriRel.AppUtil;
import com.zalriRel.ThemeActivity;
import com.zalriRel.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder2 extends AsyncTask<Void, String, Void> {
	boolean flag = true;
	String urlString;
	ProgressDialog dialog;
	Context mContext;
	String name;
	boolean finishdownload;
	volatile boolean cancelDownload;
	View parent;
    int index;
    private ArrayList<InforBorder> listData;
    private InforBorder item;
	public DownloadFileBorder2(Context mContext, ArrayList<InforBorder> listData, int index,View parent,ProgressDialog dialog,String url, String name) {
		this.dialog = dialog;
		this.urlString = url;
		this.mContext = mContext;
		this.name = name;
		this.parent=parent;
		AppUtil.createAllFolderIfNotExit();
		cancelDownload=false;
		finishdownload=false;
		this.index= index;
		this.listData= listData;
		// The item is captured now, so index must be valid in listData at construction or get
		// throws.
		this.item= listData.get(index);
		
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
			String s = AppUtil.get_Path_Border_Theme()+"/"+name+"/"+name+".ip";
			
			// The name folder is created here because the archive is written inside it.
			Util.createDirIfNotExistsFullPaht(AppUtil.get_Path_Border_Theme()+"/"+name);
			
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
			if (!cancelDownload) {
				finishdownload=true;
				
				
			}
			output.flush();
			output.close();
			input.close();
			publishProgress("Unzip..");
			try {
				// flag is still true at this point, so unpacking depends only on finishdownload,
				// that is, on there having been no cancel.
				if (flag&&finishdownload) {
					s=AppUtil.get_Path_Border_Theme()+"/"+name+"/"+name+".ip";
					
					Util.unzip2(s, AppUtil.get_Path_Border_Theme());
					
				
					File file = new File(s);
					Util.deleteDir(file);
					
					
				}	
			} catch (Exception e) {
				// An unpack error is a failed download: onPostExecute shows it and deletes the
				// theme's folder, and the item stays in the list.
				Log.e("xx", e.toString());
				flag = false;
			}
			
			
			// After a cancel nothing was unpacked, and only the partial archive at s is deleted.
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
	/**
	 * Percent strings parse, but "Unzip.." throws NumberFormatException, and the catch shows the
	 * unpack message instead.
	 */
	protected void onProgressUpdate(String... values) {
		try {
			dialog.setProgress(Integer.parseInt(values[0]));
		} catch (Exception e) {
			dialog.setMessage("Upzip..");
		}
		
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

					// The item itself is removed: index was fixed at construction, and an
					// earlier removal may have moved the item since. One already gone is skipped.
					listData.remove(item);
					
					ThemeActivity.adapter.notifyDataSetChanged();
					
					

				}
			});
			
			
		}	
		if (!flag){
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			String s = AppUtil.get_Path_Border_Theme(name);
			File file = new File(s);
			Util.deleteDir(file);
		}
	}
}
