/*
 * Full-screen activity that lists banner ads in a one-column grid, where each tap opens that app's
 * Google Play page. onCreate builds a dark header with a title and a back icon, then sizes a
 * loading frame and the grid from the screen dimensions, which it stores in static fields before
 * any layout math. It then either starts a LoadBanerAds task when LoadBanerAds.adsList is null or
 * empty, or fills the grid at once from the entries already in that static list.
 */
package com.zalriRel.ladyload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriRel.AppConst;
import com.zalriRel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllBanerActivity extends Activity {
    /**
     * Filled in onCreate before any size below is computed.
     */
    public static int witdhScreen,	heightScreen;
    public  static GridView lv;
    BanerAdapter adapter;

    FrameLayout layoutLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.all_products2);

        Display display = getWindowManager().getDefaultDisplay();
        AllBanerActivity.witdhScreen =display.getWidth();
        AllBanerActivity.heightScreen =  display.getHeight();

        /******************** PARAM for Screen **************************/
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.84));
        // The loading area is 84% of the height below a 6% header; a 1920 px screen gives 1612 px
        // starting at 115 px.
        params1.topMargin = (int) (heightScreen * 0.06);
        params1.leftMargin = 0;

        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);
        layoutRoot.getLayoutParams().height = heightScreen;
        layoutRoot.getLayoutParams().width = witdhScreen;

        FrameLayout layoutHeader = new FrameLayout(this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.06));
        params2.topMargin = (int) (heightScreen * 0.0);
        params2.leftMargin = 0;
        layoutHeader.setLayoutParams(params2);
        layoutHeader.setBackgroundColor(Color.parseColor("#282828"));
        layoutRoot.addView(layoutHeader);

		/******************** PARAM for title **************************/

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;

        TextView tvTitle = new TextView(this);
        tvTitle.setText("PHOTO APP STUDIO");
        tvTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tvTitle.setLayoutParams(param);
        tvTitle.setTextColor(Color.WHITE);
        layoutHeader.addView(tvTitle);

		/******************** PARAM for button back **************************/

        ImageView nicon = new ImageView(this);
        nicon.setBackgroundResource(R.drawable.icon_back);
        // The back icon is a square 6% of the screen width, e.g. 64 px on a 1080 px wide screen.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.06), (int) (witdhScreen * 0.06));
        params3.gravity = Gravity.CENTER_VERTICAL;
        nicon.setLayoutParams(params3);
        layoutHeader.addView(nicon);

        nicon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		/******************** LOADING SCREEN **************************/
        layoutLoad = (FrameLayout) findViewById(R.id.frame_loading);
        layoutLoad.setLayoutParams(params1);

		/******************** loading icon **************************/
        ImageView imgLoading = (ImageView) findViewById(R.id.load_icon);
        imgLoading.getLayoutParams().width = (int) (witdhScreen * 0.3);
        imgLoading.getLayoutParams().height = (int) (witdhScreen * 0.3);

        // The icon spins about its own centre, one turn every 2 s.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        imgLoading.setAnimation(rotate);

        // Must run before the branch below, which uses the lv it assigns.
        initGallery1();

        // An empty static list means there is nothing to show yet, so a fresh list is installed
        // and a LoadBanerAds task is started with the loading frame; otherwise the existing
        // entries are reused without a new task.
        if (LoadBanerAds.adsList == null || LoadBanerAds.adsList.size() == 0) {
            LoadBanerAds.adsList = new ArrayList<HashMap<String, String>>();
            new LoadBanerAds(this, layoutLoad, true, adapter).execute();

            lv.setVisibility(View.VISIBLE);
        } else {

            lv.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.INVISIBLE);
            layoutLoad.clearAnimation();

            String[] imageList = new String[LoadBanerAds.adsList.size()];
            String[] listName = new String[LoadBanerAds.adsList.size()];

            for (int i = 0; i < LoadBanerAds.adsList.size(); i++) {
                // Each banner URL is the server base plus the fixed banner folder and the entry's
                // baner value, so a grid position equals its list index.
                imageList[i] = AppConst.URL_SEVER + "/public_html/android_ads/image/baner/"
                        + LoadBanerAds.adsList.get(i).get("baner");
                listName[i] = LoadBanerAds.adsList.get(i).get("name");
            }

            // Tiles span the screen width with height width / 1.226, e.g. 1080 / 1.226 = 880.9,
            // cast to 880 px.
            adapter = new BanerAdapter(this, imageList, listName, witdhScreen, (int) (witdhScreen / 1.226));
            lv.setAdapter(adapter);
        }

    }

    public void  initGallery1() {
        lv = (GridView) findViewById(R.id.grid);
        lv.setBackgroundColor(Color.parseColor("#000000"));
        // Padding and spacing scale with height: 1920 / 120 = 16 px at top and bottom, and 1920 /
        // 100 = 19 px between rows.
        lv.setPadding(0, heightScreen / 120, 0, heightScreen / 120);

        android.widget.FrameLayout.LayoutParams param2 = new android.widget.FrameLayout.LayoutParams(witdhScreen * 1, (int) (heightScreen * 0.94));

        // The grid starts under the 6% header and takes the remaining 94% of the height.
        param2.topMargin = (int) (heightScreen * 0.06);
        lv.setLayoutParams(param2);

        lv.setNumColumns(1);
        lv.setVerticalSpacing(heightScreen / 100);

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes LoadBanerAds.adsList directly, so the grid must be built in
                // that list's order; the guard skips clicks while the list is null or empty.
                if(LoadBanerAds.adsList!=null && LoadBanerAds.adsList.size()!=0){
                    // Starting ACTION_VIEW can throw, for example when no app can handle the link;
                    // any exception becomes a short toast instead of a crash.
                    try {
                        String ggLink = "https://play.google.com/store/apps/details?id=" + LoadBanerAds.adsList.get(position).get("link");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(ggLink));
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(AllBanerActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    public void getRandomPicturePath(final GridView grid_img) {

        new LoadBanerAds(this, layoutLoad, true, adapter);
    }
}
