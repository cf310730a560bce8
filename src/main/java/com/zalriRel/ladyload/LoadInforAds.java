package com.zalriRel.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.zalriRel.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app list of AllProductsActivity into adsList and, when show is true, puts it on the
 * screen's grid as icons with names and hides the loading view. LoadBanerAds does the same for
 * AllBanerActivity, overriding the three methods at the end.
 */
public class LoadInforAds extends AsyncTask<String, String, String> {

    public static final String TAG_TABLE_ADS = "table_ads";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_NAME = "name";
    public static final String TAG_LINK = "link";
    public static final String TAG_SUCCESS = "success";

    /**
     * Rows with the image key, "name" and "link", in grid order. It is replaced only when a fetch
     * succeeds.
     */
    public static ArrayList<HashMap<String, String>> adsList;

    JSONParser jParser = new JSONParser();
    Activity context;
    GridView lv;
    FrameLayout layoutLoad;
    boolean show;
    String url, tableName, imageKey;
    /**
     * The rows read, or null when the request failed.
     */
    ArrayList<HashMap<String, String>> rows;
    String message = "Can't Connect Internet!";

    /**
     * adapter is the screen's current one (null when loading); the new one goes into the screen's
     * adapter field.
     */
    public LoadInforAds(AllProductsActivity context, GridView lv, FrameLayout layoutLoad,
            boolean show, LazyAdapter adapter) {
        this(context, lv, layoutLoad, show, AppUtil.getURL_SEVER_ADS_ICON_PHP(), TAG_TABLE_ADS, TAG_IMAGE);
    }

    LoadInforAds(Activity context, GridView lv, FrameLayout layoutLoad, boolean show,
            String url, String tableName, String imageKey) {
        this.context = context;
        this.lv = lv;
        this.layoutLoad = layoutLoad;
        this.show = show;
        this.url = url;
        this.tableName = tableName;
        this.imageKey = imageKey;
    }

    @Override
    protected String doInBackground(String... args) {
        JSONObject json = jParser.makeHttpRequest(url, "GET", new ArrayList<NameValuePair>());
        if (json == null) {
            return null;
        }
        Log.d("All Products: ", json.toString());
        try {
            if (json.getInt(TAG_SUCCESS) != 1) {
                message = "Load Error";
                return null;
            }
            JSONArray table = json.getJSONArray(tableName);
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < table.length(); i++) {
                JSONObject c = table.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(imageKey, c.getString(imageKey));
                map.put(TAG_NAME, c.getString(TAG_NAME));
                map.put(TAG_LINK, c.getString(TAG_LINK));
                list.add(map);
            }
            rows = list;
        } catch (JSONException e) {
            message = "Load Error";
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (rows == null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            publish(rows);
        }
        if (!show) {
            return;
        }
        layoutLoad.setVisibility(View.GONE);
        if (rows == null) {
            return;
        }
        String[] images = new String[rows.size()];
        String[] names = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            images[i] = imageUrl(rows.get(i).get(imageKey));
            names[i] = rows.get(i).get(TAG_NAME);
        }
        lv.setAdapter(createAdapter(images, names));
        lv.setVisibility(View.VISIBLE);
    }

    void publish(ArrayList<HashMap<String, String>> list) {
        adsList = list;
    }

    String imageUrl(String file) {
        return AppUtil.getURL_SEVER_ADS_ICON_DATA(file);
    }

    /**
     * Same cell size as the screen's cached path: half the width, 1.31 times as tall.
     */
    BaseAdapter createAdapter(String[] images, String[] names) {
        AllProductsActivity screen = (AllProductsActivity) context;
        int w = AllProductsActivity.witdhScreen / 2;
        screen.adapter = new LazyAdapter(screen, images, names, w, (int) (w * 1.31));
        return screen.adapter;
    }
}
