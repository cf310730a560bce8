/*
 * Fetches the animated border theme list from the server on a background thread and keeps only
 * themes with no d1 image stored in their local folder. On the UI thread it appends those themes
 * as InforBorder items to the caller's list and refreshes the grid's adapter. doInBackground fills
 * adsList and onPostExecute reads it, so the list only holds results once the background step has
 * run. When nothing new is found, a "No New Item!" toast appears and the grid is left as it was.
 */
package com.zalriRel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.zalriRel.fragment.InforBorder;
import com.zalriRel.ladyload.JSONParser;
import com.zalriRel.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String result of doInBackground is not read by onPostExecute; all results travel through the
 * adsList field.
 */
public class LoadInforBorderAni extends AsyncTask<String, String, String> {

	public static final String TAG_TABLE_ADS = "table_theme_heart_creative";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_SUCCESS = "success";
	

	private static String url_all_products;

	JSONParser jParser = new JSONParser();
	/**
	 * Created fresh at the start of each doInBackground run, so it holds only the entries of the
	 * latest request.
	 */
	public ArrayList<HashMap<String, String>> adsList;

	JSONArray table_ads = null;
	GridView lv;
	/**
	 * When false, the task only shows the empty-list toast and never touches lv or listData.
	 */
	boolean show;
	Activity context;
	/**
	 * Items are appended here and then the adapter of lv is notified, so this must be the list
	 * that backs that adapter.
	 */
	ArrayList<InforBorder> listData;
	
	public LoadInforBorderAni(Activity context, ArrayList<InforBorder> listData, GridView lv, boolean show) {
		this.context = context;
		this.lv = lv;
		this.show = show;
		this.listData = listData;
		// The URL field is static, so every construction overwrites the value seen by all
		// instances.
		url_all_products = AppUtil.getURL_SEVER_THEME_ANI_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",params);
		// A failed request leaves adsList empty, which onPostExecute reports with the "No New
		// Item!" toast.
		if (json == null) {
			return "";
		}
		Log.d("All Products: ", json.toString());
		try {
			// A missing "success" key or table throws JSONException, caught below; entries added
			// before the throw stay in adsList.
			int success = json.getInt(TAG_SUCCESS);
			if (success == 1) {
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				String packet = context.getPackageName();
				String path_sdcard = Environment.getExternalStorageDirectory().getPath();
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					// The folder check runs once per entry, before the existence test, so the
					// theme path exists to be tested.
					AppUtil.createAllFolderIfNotExit();
					// only list themes that are not downloaded yet
					if(!Util.checkExitFile(AppUtil.getPath_Ani_Theme(link+"/d1.pn")) && !Util.checkExitFile(AppUtil.getPath_Ani_Theme(link+"/d1.png"))){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					adsList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		try{
			// This toast is shown whether or not show is set.
			if(adsList.size()==0){
				Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();
			}
		if (show == true) {
			if (adsList.size() == 0) {
				return;
			}
			lv.setVisibility(View.VISIBLE);
			for (int i = 0; i < adsList.size(); i++) {
				String url =adsList.get(i).get(TAG_LINK);
				String links =  adsList.get(i).get(TAG_ICON);
				// The link goes first and the icon second; the four numeric fields start at zero.
				InforBorder b = new InforBorder(url, links, 0, 0, 0, 0);
				listData.add(b);
			}
			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		}
		}catch(Exception e){
			
		}

	}

}
