package com.zalriRel.ladyload;

import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zalriRel.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LoadInforAds for AllBanerActivity: fetches the banner list into this class's adsList (keys
 * "baner", "name", "link") and shows it on AllBanerActivity.lv.
 */
public class LoadBanerAds extends LoadInforAds {

    public static final String TAG_TABLE_BANER = "table_baner";
    public static final String TAG_BANER = "baner";

    public static ArrayList<HashMap<String, String>> adsList;

    public LoadBanerAds(AllBanerActivity context, FrameLayout layoutLoad, boolean show,
            BanerAdapter adapter) {
        super(context, AllBanerActivity.lv, layoutLoad, show, AppUtil.getURL_SEVER_ADS_BANER_PHP(),
                TAG_TABLE_BANER, TAG_BANER);
    }

    @Override
    void publish(ArrayList<HashMap<String, String>> list) {
        adsList = list;
    }

    @Override
    String imageUrl(String file) {
        return AppUtil.getURL_SEVER_ADS_BANNER_DATA(file);
    }

    /**
     * Same row size as the screen's cached path: full width, width / 1.226 tall.
     */
    @Override
    BaseAdapter createAdapter(String[] images, String[] names) {
        AllBanerActivity screen = (AllBanerActivity) context;
        screen.adapter = new BanerAdapter(screen, images, names, AllBanerActivity.witdhScreen,
                (int) (AllBanerActivity.witdhScreen / 1.226));
        return screen.adapter;
    }
}
