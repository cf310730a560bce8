/*
 * Fetches a frame catalogue as JSON off the UI thread and appends frames not yet stored locally to
 * a list supplied by the caller. doInBackground keeps each wanted row as a map of strings in
 * adsList. onPostExecute then runs on the UI thread, parses size and padding to floats, builds an
 * InforBorder per row and refreshes ListFrameActivity's static adapter, which must already be set.
 */
package com.zalriRel;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zalriRel.fragment.InforBorder;
import com.zalriRel.ladyload.JSONParser;
import com.zalriRel.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFrameThread extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();

	Activity context;

	// url to get all products list
	private String url_all_products;
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_SIZE_W = "size_w";
	public static final String TAG_SIZE_H = "size_h";
	public static final String TAG_PAD_X = "pad_x";
	public static final String TAG_PAD_Y = "pad_y";

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_theme_creativesong";

	String style;

	// products JSONArray
	JSONArray table_ads = null;
	ArrayList<InforBorder> listItemFrame;
	public ArrayList<HashMap<String, String>> adsList;

	public LoadFrameThread(Activity context, String url,
			ArrayList<InforBorder> listItemFrame) {

		this.context = context;
		this.style = style;
		this.listItemFrame = listItemFrame;
		url_all_products = url;
	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {
		try {
			// Building Parameters
			adsList = new ArrayList<HashMap<String, String>>();

			// Empty parameter list, so the GET request carries no query values.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			// A null response returns early with adsList empty, so onPostExecute shows the "No New
			// Item!" toast.
			if (json == null) {
				return "";
			}
			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Any value other than 1 counts as failure; the toast is posted through runOnUiThread
			// because this method runs on a worker thread.
			if (success == 1) {
				// products found
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);

				// loop through All Products
				String packageName = context.getPackageName();
				String id, icon, link, size_w, size_h, pad_x, pad_y;

				// A missing key in any row throws JSONException; the outer catch ends the loop and
				// keeps the rows gathered so far.
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					id = c.getString(TAG_PID);
					icon = c.getString(TAG_ICON);
					link = c.getString(TAG_LINK);
					size_w = c.getString(TAG_SIZE_W);
					size_h = c.getString(TAG_SIZE_H);
					pad_x = c.getString(TAG_PAD_X);
					pad_y = c.getString(TAG_PAD_Y);

					// create folder dynamic

					AppUtil.createAllFolderIfNotExit();

					// filter
					if (Util.checkExitFile(AppUtil.get_Path_Border_Theme(link))) {
						// Frames whose border file already exists at the path derived from the
						// link are skipped, so only frames not yet downloaded are listed.
						continue;
					}

					// creating new HashMap
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(TAG_LINK, link);
						map.put(TAG_SIZE_W, "" + size_w);
						map.put(TAG_SIZE_H, "" + size_h);
						map.put(TAG_PAD_X, "" + pad_x);
						map.put(TAG_PAD_Y, "" + pad_y);

						adsList.add(map);
					} catch (Exception ex) {
						ex.printStackTrace();
						break;
					}
				}
			} else {
				// Toast must be shown on the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Adds the loaded frames to the list and refreshes the adapter
	 * */
	protected void onPostExecute(String file_url) {
		// updating UI from Background Thread

		if (adsList.size() == 0)
			Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();

		// adsList is never null here, because doInBackground creates it before anything that can
		// fail.
		if (adsList.size() == 0)
			return;

		for (int j = 0; j < adsList.size(); j++) {
			String link = adsList.get(j).get(TAG_LINK);
			String icon = adsList.get(j).get(TAG_ICON);
			// Size and padding strings must parse as floats; a non-numeric value throws
			// NumberFormatException here on the UI thread.
			float size_w = Float.parseFloat(adsList.get(j).get(TAG_SIZE_W));
			float size_h = Float.parseFloat(adsList.get(j).get(TAG_SIZE_H));
			float pad_x = Float.parseFloat(adsList.get(j).get(TAG_PAD_X));
			float pad_y = Float.parseFloat(adsList.get(j).get(TAG_PAD_Y));

			InforBorder itemFrame = new InforBorder(link, icon, size_w, size_h,
					pad_x, pad_y);

			listItemFrame.add(itemFrame);
			// The adapter is refreshed after every addition rather than once after the loop.
			ListFrameActivity.adapterFrame.notifyDataSetChanged();

		}

	}
}
