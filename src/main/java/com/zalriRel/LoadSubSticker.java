/*
 * Fetches the full sub sticker list from the server. It keeps entries whose type equals the
 * typesub given to the constructor and whose icon file is missing from that type's local folder.
 * Each kept entry is passed to EditNewPhotoActivity.addButtonSubMain as an ItemSubSticker of icon
 * and type. A non-success answer shows "Load Error" through runOnUiThread.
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

public class LoadSubSticker extends AsyncTask<String, String, String> {

	public static final String TAG_TABLE_ADS = "table_sub_sticker";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String tag_TYPE = "type";
	public static final String TAG_SUCCESS = "success";

	private static String url_all_products;
	/**
	 * Only server entries with exactly this type are listed.
	 */
	String typesub;
	JSONParser jParser = new JSONParser();
	/**
	 * Static and replaced per run, so tasks running at once share it.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	JSONArray table_ads = null;
	LinearLayout lv;
	EditNewPhotoActivity parentActivity;

	public LoadSubSticker(EditNewPhotoActivity parents, LinearLayout lv,
			String typesub) {
		this.parentActivity = parents;
		this.lv = lv;
		this.typesub = typesub;
		url_all_products = AppUtil.getURL_SEVER_SUB_STICKER_PHP();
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
					// For example, type "cat" and icon "a.png" give getPath_Sub_Sticker("cat") +
					// "/a.png".
					String path = AppUtil.getPath_Sub_Sticker(type) + "/" + icon;
					// equals is case-sensitive, and entries of other types are skipped even if
					// they are not stored.
					if (type.equals(typesub) && !Util.checkExitFile(path)) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(tag_TYPE, type + "");
						adsList.add(map);
					}
				}
			} else {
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
			if (adsList.size() == 0) {
				return;
			}

			if (adsList.size() == 0) {
				return;
			}
			// Unlike the other loaders there is no show flag, so the strip is always updated when
			// entries exist.
			lv.setVisibility(View.VISIBLE);
			String[] links = new String[adsList.size()];
			String[] URL = new String[adsList.size()];
			for (int i = 0; i < adsList.size(); i++) {
				links[i] = adsList.get(i).get(TAG_ICON);
				URL[i] = adsList.get(i).get(tag_TYPE);
				parentActivity
						.addButtonSubMain(
								lv,
								new ItemSubSticker(adsList.get(i).get(TAG_ICON), adsList.get(i).get(
													tag_TYPE)));
			}
		} catch (Exception e) {

		}

	}

}
