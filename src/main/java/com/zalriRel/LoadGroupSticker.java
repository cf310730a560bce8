package com.zalriRel;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalriRel.fragment.AdapterList;
import com.zalriRel.fragment.InforListNew;
import com.zalriRel.ladyload.JSONParser;
import com.zalriRel.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background Async Task to Load all product by making HTTP Request
 * */
public class LoadGroupSticker extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	ThemeLibrarySticker parentActivity;
	View lv;

	// url to get all products list
	private static String url_all_products;
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_STYLE = "style";
	public static final String TAG_NAME = "name";
	public static final String tag_LINK = "link";

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_group_sticker";

	AdapterList adapterList;
	ArrayList<InforListNew> list;

	// products JSONArray
	JSONArray table_ads = null;

	// boolean
	boolean show;

	/**
	 * The url is always the group sticker endpoint. It is stored in a static field shared by all
	 * instances.
	 */
	public LoadGroupSticker(ThemeLibrarySticker frameMakeUpActivity,
			AdapterList adapterList, ArrayList<InforListNew> list, View lv,
			boolean show) {

		this.parentActivity = frameMakeUpActivity;
		this.lv = lv;
		this.adapterList = adapterList;
		this.list = list;
		this.show = show;

		url_all_products = AppUtil.getURL_SEVER_GROUP_STICKER_PHP();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {
		// Building Parameters
		adsList = new ArrayList<HashMap<String, String>>();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
				params);

		// adsList was just emptied, so onPostExecute returns without showing anything.
		if (json == null) {
			return "";
		}
		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());

		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// products found

				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);

				// loop through All Products
				String id, icon, style, name, link;
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable

					// get id
					id = c.getString(TAG_PID);

					// get icon
					icon = c.getString(TAG_ICON);

					// get group style
					style = c.getString(TAG_STYLE);

					// get name
					name = c.getString(TAG_NAME);

					// get link
					link = c.getString(tag_LINK);

					// filter data

					if (Util.checkExitFile(AppUtil.getPath_Main_Sticker() + "/"
							+ style + "/icon_style.png")) {
						// A group counts as downloaded when <sticker
						// folder>/<style>/icon_style.png exists.
						continue;
					}

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_STYLE, "" + style);
					map.put(TAG_NAME, "" + name);
					map.put(tag_LINK, "" + link);

					adsList.add(map);

				}
			} else {
				parentActivity.runOnUiThread(() -> Toast.makeText(parentActivity, "Load Error", Toast.LENGTH_SHORT)
						.show());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Static, so it is shared by all instances and replaced by each doInBackground run.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	/**
	 * Adds the loaded sticker groups to the list and refreshes the adapter
	 * */
	protected void onPostExecute(String file_url) {

		// updating UI from Background Thread

		try {

			// With no new groups, lv keeps its current visibility.
			if (adsList.size() == 0)
				return;

			// When show is false the results stay in adsList only, and list is not changed.
			if (show) {
				if (adsList.size() == 0)
					return;

				lv.setVisibility(View.VISIBLE);

				String[] directAdas = new String[adsList.size()];

				String[] icon = new String[adsList.size()];

				for (int i = 0; i < adsList.size(); i++) {
					list.add(new InforListNew(adsList.get(i).get(TAG_ICON),
							adsList.get(i).get(TAG_STYLE),
							adsList.get(i).get(TAG_NAME),
							adsList.get(i).get(tag_LINK)));
					// Notified once per appended group, while lv is already visible.
					adapterList.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {

		}
	}
}
