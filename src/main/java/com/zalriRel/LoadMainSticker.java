/*
 * Loads the main sticker categories from the server. It keeps the categories whose icon_style.png
 * is missing under the local main sticker folder. Each kept category is passed to
 * EditNewPhotoActivity.addButtonStickerMain as an ItemTypeSticker of icon, type and name. Entries
 * pass through the static adsList from doInBackground to onPostExecute. A non-success answer shows
 * "Load Error" through runOnUiThread.
 */
package com.zalriRel;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class LoadMainSticker extends AsyncTask<String, String, String> {

	public static final String TAG_TABLE_ADS = "table_main_sticker";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String tag_TYPE = "type";
	public static final String TAG_NAME = "name";
	public static final String TAG_SUCCESS = "success";

	private static String url_all_products;

	JSONParser jParser = new JSONParser();
	/**
	 * Static, so a later task replaces the list an earlier one has yet to read.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	JSONArray table_ads = null;
	LinearLayout lv;
	/**
	 * When false, the list is fetched but no buttons are added.
	 */
	boolean show;
	EditNewPhotoActivity parentActivity;

	public LoadMainSticker(EditNewPhotoActivity parent, LinearLayout lv,
			boolean show) {
		this.parentActivity = parent;
		this.lv = lv;
		this.show = show;
		url_all_products = AppUtil.getURL_SEVER_MAIN_STICKER_PHP();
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
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String type = c.getString(tag_TYPE);
					String name = c.getString(TAG_NAME);
					// For example, type "animal" tests getPath_Main_Sticker() +
					// "/animal/icon_style.png".
					if (!Util.checkExitFile(AppUtil.getPath_Main_Sticker() + "/" + type
							+ "/icon_style.png")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(tag_TYPE, type + "");
						map.put(TAG_NAME, name + "");
						adsList.add(map);
					}
				}
			} else {
				// Posted to the UI thread because this runs in the background.
				parentActivity.runOnUiThread(() -> Toast.makeText(parentActivity, "Load Error", Toast.LENGTH_SHORT).show());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		try {
			// No new categories means no buttons and no toast.
			if (adsList.size() == 0) {
				return;
			}

			if (show == true) {
				if (adsList.size() == 0) {
					return;
				}
				lv.setVisibility(View.VISIBLE);
				String[] links = new String[adsList.size()];
				String[] URL = new String[adsList.size()];
				for (int i = 0; i < adsList.size(); i++) {
					links[i] = adsList.get(i).get(TAG_ICON);
					URL[i] = adsList.get(i).get(tag_TYPE);
					// Button creation is delegated to the activity, one call per category in
					// server order.
					parentActivity
							.addButtonStickerMain(
									lv,
									new ItemTypeSticker(adsList.get(i).get(
											TAG_ICON), adsList.get(i).get(
											tag_TYPE), adsList.get(i)
											.get(TAG_NAME)));
				}
			}
		} catch (Exception e) {

		}

	}

}
