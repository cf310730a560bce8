/*
 * Fetches the frame style list from the server and keeps the styles whose icon file is missing
 * from the local style icon folder. For each kept style it appends an InforStyle of style, link
 * and icon to the caller's list. It then notifies ListStyleFrameActivity.adapterFrame. The results
 * pass from doInBackground to onPostExecute through adsList.
 */
package com.zalriRel;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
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

public class LoadStyleThread extends AsyncTask<String, String, String> {

	public static final String TAG_TABLE_ADS = "table_style_frame_editor_gobal";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_STYLE = "style";
	public static final String TAG_LINK = "link";
	public static final String TAG_SUCCESS = "success";

	private static String url_all_products;

	JSONParser jParser = new JSONParser();
	public ArrayList<HashMap<String, String>> adsList;

	JSONArray table_ads = null;
	Activity context;
	/**
	 * Receives the new items; it should be the list backing ListStyleFrameActivity.adapterFrame.
	 */
	ArrayList<InforStyle> listItemFrame;

	public LoadStyleThread(Activity context,
			ArrayList<InforStyle> arraylItemFrame) {
		this.context = context;
		this.listItemFrame = arraylItemFrame;
		url_all_products = AppUtil.getURL_SEVER_STYLE_PHP();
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
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				String packet = context.getPackageName();
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					String style = c.getString(TAG_STYLE);
					// Folders are created once per entry, before the icon path is tested.
					AppUtil.createAllFolderIfNotExit();
					// The test uses the icon file name, so a style counts as present when its icon
					// exists.
					if (!Util.checkExitFile(AppUtil.getPath_Style_icon() + "/"
							+ icon)) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(TAG_LINK, link);
						map.put(TAG_STYLE, style);
						adsList.add(map);
					}
				}
			} else {
				// Posted through runOnUiThread because doInBackground runs off the UI thread.
				context.runOnUiThread(() -> Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		// An empty list stops here.
		if(adsList.size()==0){
			// Shown for a failed request, a non-success answer or nothing new alike.
			Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();
		}
		if (adsList.size() == 0) {
			return;
		}
		for (int i = 0; i < adsList.size(); i++) {
			String url = adsList.get(i).get(TAG_LINK);
			String links = adsList.get(i).get(TAG_ICON);
			String style = adsList.get(i).get(TAG_STYLE);
			// The argument order is style, then link, then icon.
			InforStyle f = new InforStyle(style, url, links);
			listItemFrame.add(f);
			// The adapter is notified after each item, once per added style.
			ListStyleFrameActivity.adapterFrame.notifyDataSetChanged();
		}

	}

}
