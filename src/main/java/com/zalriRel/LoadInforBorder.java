/*
 * Fetches the border catalogue as JSON in the background. When show is set, it appends each border
 * not yet stored locally to the given list and makes the grid visible. Only id, icon and link are
 * read from each row, and the InforBorder sizes and paddings are set to zero. After the whole
 * batch is added, the refresh goes through ThemeActivity's static adapter.
 */
package com.zalriRel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.zalriRel.fragment.InforBorder;
import com.zalriRel.ladyload.JSONParser;
import com.zalriRel.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforBorder extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();

	Activity context;

	// url to get all products list
	private static String url_all_products;
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_SIZE_W = "size_w";
	public static final String TAG_SIZE_H = "size_h";
	public static final String TAG_PAD_X = "pad_x";
	public static final String TAG_PAD_Y = "pad_y";

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_theme_clip_mask";

	// products JSONArray
	JSONArray table_ads = null;

	// boolean
	boolean show;
	ArrayList<InforBorder> listData;
	GridView lv;

	public LoadInforBorder(Activity context, ArrayList<InforBorder> l,GridView lv,
			boolean show) {

		this.context = context;
		this.lv = lv;
		this.show = show;
		this.listData = l;
		// url_all_products is static, so each new instance overwrites the value that all instances
		// share.
		url_all_products = AppUtil.getURL_SEVER_THEME_PHP();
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

		// A null response leaves adsList empty, and onPostExecute then shows "No New Item!".
		if (json == null) {
			return "";
		}
		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());

		// Checking for SUCCESS TAG
		try {
			int success = json.getInt(TAG_SUCCESS);

			// A success value other than 1 shows no error and simply leaves adsList empty.
			if (success == 1) {
				// products found
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);

				// loop through All Products
				String packageName = context.getPackageName();
				String id, icon, link;
				Environment.getExternalStorageDirectory().getPath();

				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable

					id = c.getString(TAG_PID);
					icon = c.getString(TAG_ICON);
					link = c.getString(TAG_LINK);

					// create folder dynamic
					AppUtil.createAllFolderIfNotExit();

					// filter
					if (Util.checkExitFile(AppUtil.get_Path_Border_Theme(link))) {
						// Borders already on disk at the path derived from the link are skipped,
						// so only new ones are offered.
						continue;
					}

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);

					adsList.add(map);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public ArrayList<HashMap<String, String>> adsList;

	/**
	 * Adds the loaded borders to the list and refreshes the adapter
	 * */
	protected void onPostExecute(String file_url) {

		// updating UI from Background Thread

		try {

			// The toast appears whenever nothing new was found, even when show is false.
			if (adsList.size() == 0)
				Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT)
						.show();

			// When show is false, results are collected but the list and grid are left untouched.
			if (show) {
				if (adsList.size() == 0)
					return;

				lv.setVisibility(View.VISIBLE);

				for (int i = 0; i < adsList.size(); i++) {
					String link = adsList.get(i).get(TAG_LINK);
					String icon = adsList.get(i).get(TAG_ICON);
					// Only link and icon come from this catalogue, so the four geometry values are
					// zero.
					InforBorder itemLibrary = new InforBorder(link, icon, 0f, 0f, 0f, 0f);
					listData.add(itemLibrary);
				}
				// The refresh runs once after all rows are added; any exception in this block is
				// caught and ignored.
				ThemeActivity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}
}
