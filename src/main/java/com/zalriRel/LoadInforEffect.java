/*
 * Loads the video effect list from the server in the background and keeps the effects whose video
 * file is not stored locally. On the UI thread it adds one icon button per kept effect to a strip
 * in EditVideoActivity. The filtered entries pass from doInBackground to onPostExecute through the
 * static adsList. Each entry becomes an ItemEffect and is handed to addButtonEffect. Tapping a
 * button records the effect and its view in static fields of EditVideoActivity and opens
 * ShowEffectActivity for a result with REQUEST_EFFECT. The activity receives either the server URL
 * or the local path of the video.
 */
package com.zalriRel;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalriRel.ladyload.JSONParser;
import com.zalriRel.lib.ItemEffect;
import com.zalriRel.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforEffect extends AsyncTask<String, String, String> {

	public static final String TAG_TABLE_ADS = "table_effect_video";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String tag_link = "link";
	/**
	 * The key is spelled "lenght" and must match the field name the server sends.
	 */
	public static final String TAG_LENGHT = "lenght";
	public static final String TAG_SUCCESS = "success";

	private static String url_all_products;

	JSONParser jParser = new JSONParser();
	/**
	 * Static and shared by every instance; a second task started before the first finishes
	 * replaces the list the first one reads.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	JSONArray table_ads = null;
	LinearLayout lv;
	boolean show;
	EditVideoActivity parentActivity;

	public LoadInforEffect(EditVideoActivity parent, LinearLayout lv,
			boolean show) {
		this.parentActivity = parent;
		this.lv = lv;
		this.show = show;
		// Stored in a static field, so the latest constructed task sets the URL for all.
		url_all_products = AppUtil.getURL_SEVER_EFFECT_PHP();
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
					String link = c.getString(tag_link);
					// Read as an int but stored in the map as text, then parsed back in
					// onPostExecute; for example 5 becomes "5" and then 5 again.
					int lenght = c.getInt(TAG_LENGHT);
					// Only effects whose video is not yet at the local effect path are listed.
					if (!Util.checkExitFile(AppUtil.get_Path_Effect_Video(link))) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(TAG_LENGHT, lenght + "");
						map.put(tag_link, link);
						adsList.add(map);
					}
				}
			} else {
				// doInBackground runs off the UI thread, so the toast is posted through
				// runOnUiThread.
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

			// An empty list returns quietly here, with no toast, unlike the border and music
			// loaders.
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
					URL[i] = adsList.get(i).get(tag_link);
					// A non-numeric length would throw here; the catch below swallows it and stops
					// adding further buttons.
					int i1 = Integer.parseInt(adsList.get(i).get(TAG_LENGHT));
					// Buttons are added in the order the server returned the effects.
					addButtonEffect(lv, new ItemEffect(i1, links[i], URL[i]));
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Builds one strip cell sized from EditVideoActivity.heightScreen and loads the effect icon
	 * into it. It wires the tap that opens the preview. Each call also resets the current effect
	 * selection to null.
	 */
	public void addButtonEffect(LinearLayout strip, final ItemEffect item) {
		EditVideoActivity.currentItemEffect = null;
		EditVideoActivity.currentViewEffect = null;
		// The cell is 10% of heightScreen on each side and the icon is 9%, truncated to int. For
		// example, a heightScreen of 1920 gives 192 and 172 pixels.
		FrameLayout layout = Util.createLayerLin(parentActivity, 0, 0,
				(int) (EditVideoActivity.heightScreen * 0.1),
				(int) (EditVideoActivity.heightScreen * 0.1));
		final ImageView imgbtn = Util.createImageView(
				parentActivity,
				0,
				0,
				(int) (EditVideoActivity.heightScreen * 0.09),
				(int) (EditVideoActivity.heightScreen * 0.09));
		FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(
				(int) (EditVideoActivity.heightScreen * 0.1),
				(int) (EditVideoActivity.heightScreen * 0.1));

		// The icon is loaded from the server URL built from item.icon, not from local storage.
		Glide.with(parentActivity).load(AppUtil.getURL_SEVER_EFFECT_DATA(item.icon)).into(imgbtn);
		ps.gravity = Gravity.CENTER;
		layout.addView(imgbtn);
		// The cell is added to strip only in this branch. An effect whose video file already exists
		// gets no button.
		if (!Util.checkExitFile(AppUtil.get_Path_Effect_Video(item.linkVideo))) {
			// overlay marking the effect as not downloaded yet
			ImageView mark = Util.createImageView(parentActivity,
					0, 0, (int) (EditVideoActivity.heightScreen * 0.09),
					(int) (EditVideoActivity.heightScreen * 0.09));
			mark.setBackgroundResource(R.drawable.icon_mark_download);
			layout.addView(mark);

			strip.addView(layout);
		}
		// The listener is attached in both cases, but only a cell added to strip can be seen and
		// tapped.
		imgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A video not yet stored is previewed from its server URL; a stored one is
				// previewed from the local path. Both branches record item and imgbtn as the
				// current selection before starting ShowEffectActivity with REQUEST_EFFECT.
				if (!Util.checkExitFile(AppUtil.get_Path_Effect_Video(item.linkVideo))) {
					EditVideoActivity.currentItemEffect = item;
					EditVideoActivity.currentViewEffect = imgbtn;
					Intent intent = new Intent(parentActivity,
							ShowEffectActivity.class);
					intent.putExtra("link",
							AppUtil.getURL_SEVER_EFFECT_DATA(item.linkVideo));
					parentActivity.startActivityForResult(intent, EditVideoActivity.REQUEST_EFFECT);
				} else {
					EditVideoActivity.currentItemEffect = item;
					EditVideoActivity.currentViewEffect = imgbtn;
					Intent intent = new Intent(parentActivity,
							ShowEffectActivity.class);
					intent.putExtra("link", AppUtil.get_Path_Effect_Video(item.linkVideo));
					parentActivity.startActivityForResult(intent, EditVideoActivity.REQUEST_EFFECT);
				}
			}
		});
	}

}
