/*
 * Fetches the music track list from the server and keeps tracks whose file is missing from the
 * local music folder. It appends their links to ListMusicActivity.arrayMusic and notifies
 * ListMusicActivity.adapter. The flag field records the outcome of doInBackground: 0 for no
 * response, 1 for an answer from the server, 2 for a JSON error. onPostExecute uses the flag to
 * pick the toast text when nothing new is found.
 */
package com.zalriRel;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalriRel.ladyload.JSONParser;
import com.zalriRel.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforMusic extends AsyncTask<String, String, String> {

	public static final String TAG_TABLE_ADS = "table_music";
	public static final String TAG_PID = "id";
	public static final String TAG_LINK = "link";
	public static final String TAG_SUCCESS = "success";

	private static String url_all_products;

	JSONParser jParser = new JSONParser();
	/**
	 * Static and replaced on every run, so concurrent tasks share it.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	JSONArray table_ads = null;
	ListView lv;
	FrameLayout layoutLoad;
	boolean show;
	Activity context;
	/**
	 * Stays 0 unless doInBackground reaches the parsed response.
	 */
	int flag = 0;

	/**
	 * With this constructor lv is null and show is false, so only the toasts appear.
	 */
	public LoadInforMusic(Activity context) {
		this.context = context;
		url_all_products = AppUtil.getURL_SEVER_MUSIC_PHP();
	}

	public LoadInforMusic(Activity context, ListView lv, FrameLayout layoutload,
			boolean show) {
		this.context = context;
		this.lv = lv;
		this.layoutLoad = layoutload;
		this.show = show;
		url_all_products = AppUtil.getURL_SEVER_MUSIC_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
				params);
		if (json == null) {
			return "";
		}
		Log.d("All Products: ", json.toString());
		try {
			int success = json.getInt(TAG_SUCCESS);
			if (success == 1) {
				// The server answered: an empty list then means every track is already stored.
				flag = 1;
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String v = c.getString(TAG_LINK);
					// The music folder is created before each existence check.
					Util.createDirIfNotExists(AppUtil.get_Path_Music());
					if (!Util.checkExitFile(AppUtil.get_Path_Music(v))) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_LINK, v);
						adsList.add(map);
					}
				}
			} else {
				// A non-success answer also counts as a reply and leads to "No New Item!".
				flag = 1;
			}
		} catch (JSONException e) {
			// A parse error leads to "No New Item!" as well, not the connection message.
			flag = 2;
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		try {
			if (adsList.size() == 0) {
				// flag stays 0 only for a null response.
				if(flag==0){
					Toast.makeText(context, "Can't Connect Internet!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();
				}
			}
			if (show == true) {
				if (adsList.size() == 0) {
					return;
				}
				// lv is made visible, but the rows come from the static arrayMusic and adapter of
				// ListMusicActivity.
				lv.setVisibility(View.VISIBLE);
				String[] links = new String[adsList.size()];
				String[] URL = new String[adsList.size()];
				for (int i = 0; i < adsList.size(); i++) {
					URL[i] = adsList.get(i).get(TAG_LINK);
					// The stored link string itself is appended as the list entry.
					ListMusicActivity.arrayMusic.add(URL[i]);
				}
				ListMusicActivity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}

	}

}
