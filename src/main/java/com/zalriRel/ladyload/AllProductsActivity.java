/*
 * Full-screen activity that shows app ads as a two-column grid of icons between a header and a
 * bottom bar with Exit, RATE and Back. All sizes are fractions of 90% of the display, kept in
 * static fields. The grid starts hidden behind a spinning loading frame. When LoadInforAds.adsList
 * is null or empty a LoadInforAds task is started with the grid and that frame; otherwise the grid
 * is filled at once from the stored entries, and tapping a tile opens that app's Google Play page.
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
import com.zalriRel.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends Activity {
    LazyAdapter adapter;
    public static int witdhScreen, heightScreen;

    GridView lv;
    FrameLayout layoutLoad;
    FrameLayout layoutRoot;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_products);
        Display display = getWindowManager().getDefaultDisplay();

        // The working area is 90% of the display each way, e.g. 1080x1920 gives 972x1728.
        AllProductsActivity.witdhScreen = (int) (display.getWidth() * 0.9);
        AllProductsActivity.heightScreen = (int) (display.getHeight() * 0.9);

        layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        // The grid frame sits below a 10% header and leaves 10% for the bottom bar: 1728 - 2 *
        // 172.8 = 1382.4, cast to 1382 px high, placed 172 px from the top.
        FrameLayout frameGrid = Util.createLayerTop(this, 0, (int) (heightScreen * 0.1),
                witdhScreen, (int) (heightScreen - 2 * heightScreen * 0.1));
        frameGrid.setBackgroundColor(Color.WHITE);
        layoutRoot.addView(frameGrid);

        lv = new GridView(this);
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
        lv.setNumColumns(2);
        lv.setLayoutParams(param1);
        frameGrid.addView(lv);

        FrameLayout layoutHeader = new FrameLayout(this);
        FrameLayout.LayoutParams param3 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.1));
        param3.gravity = Gravity.TOP;
        layoutHeader.setLayoutParams(param3);
        // The header is the first 10% of heightScreen, matching the grid frame's top offset.
        layoutRoot.addView(layoutHeader);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;

        TextView tvTitle = new TextView(this);
        tvTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tvTitle.setLayoutParams(param);
        tvTitle.setText("PHOTO APP STUDIO");
        tvTitle.setTextColor(Color.parseColor("#7a7979"));
        layoutHeader.addView(tvTitle);

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // The position indexes LoadInforAds.adsList, so tiles must follow that list's
                // order; clicks do nothing while the list is null or empty.
                if(LoadInforAds.adsList!=null && LoadInforAds.adsList.size()!=0){
                    // Any exception while starting the Play link, such as no app to handle it, is
                    // shown as a toast.
                    try {
                        String ggLink = "https://play.google.com/store/apps/details?id=" + LoadInforAds.adsList.get(position).get("link");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(ggLink));
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Hidden until the ads are available; the stored-entries branch at the end makes it
        // visible again.
        lv.setVisibility(View.INVISIBLE);
		/******************** LOADING SCREEN **************************/

        layoutLoad = new FrameLayout(this);
        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        layoutLoad.setLayoutParams(param2);
        // Added after the header and grid, so FrameLayout draws it above them while loading.
        layoutRoot.addView(layoutLoad);


		/******************** loading icon **************************/
        ImageView imgLoading = new ImageView(this);
        // Added before sizing because the ImageView has no layout params until addView gives it
        // defaults; getLayoutParams would return null otherwise.
        layoutLoad.addView(imgLoading);

        imgLoading.getLayoutParams().width = (int) (witdhScreen * 0.3);
        imgLoading.getLayoutParams().height = (int) (witdhScreen * 0.3);

        // Two turns per 4 s is the same speed as one turn per 2 s.
        RotateAnimation rotate = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        rotate.setDuration(4000);
        rotate.setRepeatCount(Animation.INFINITE);
        imgLoading.setAnimation(rotate);

		/******************** bottom bottom layout **************************/
        FrameLayout layoutBottom = new FrameLayout(this);
        // The bottom bar is 10% of heightScreen tall, e.g. 172 px, and BOTTOM gravity anchors it
        // to the lower edge of layoutRoot.
        FrameLayout.LayoutParams param4 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.1));
        param4.topMargin = (int) (heightScreen * 0.88);
        param4.leftMargin = 0;
        param4.gravity = Gravity.BOTTOM;
        layoutBottom.setLayoutParams(param4);

        layoutBottom.setBackgroundColor(Color.parseColor("#ebebeb"));
        layoutRoot.addView(layoutBottom);


        TextView tvExit = new TextView(this);
        FrameLayout.LayoutParams param5 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param5.gravity = Gravity.CENTER_VERTICAL;
        // Exit and Back sit 10% of the width in from the left and right edges, with RATE in the
        // centre.
        param5.leftMargin = (int) (witdhScreen * 0.1);

        tvExit.setText("Exit");
        tvExit.setLayoutParams(param5);
        tvExit.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tvExit.setTextColor(Color.parseColor("#494949"));
        layoutBottom.addView(tvExit);

        TextView tvRate = new TextView(this);
        FrameLayout.LayoutParams param6 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param6.gravity = Gravity.CENTER;

        tvRate.setText("RATE");
        tvRate.setLayoutParams(param6);
        tvRate.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tvRate.setTextColor(Color.parseColor("#494949"));
        layoutBottom.addView(tvRate);

        TextView tvBack = new TextView(this);
        FrameLayout.LayoutParams param7 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param7.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        param7.rightMargin = (int) (witdhScreen * 0.1);

        tvBack.setText("Back");
        tvBack.setLayoutParams(param7);
        tvBack.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tvBack.setTextColor(Color.parseColor("#494949"));
        layoutBottom.addView(tvBack);


        // Back only finishes this activity, returning to the previous screen.
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, leaving the app rather than going back one screen.
                finishAffinity();
            }
        });

        tvRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Play page of this app itself, using its own package name.
                String ggLink = "https://play.google.com/store/apps/details?id="
                        + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ggLink));
                startActivity(i);
            }
        });

        // Nothing is stored yet, so an empty list is installed and LoadInforAds is started with
        // the grid and the loading frame.
        if (LoadInforAds.adsList == null || LoadInforAds.adsList.size() == 0) {
            LoadInforAds.adsList = new ArrayList<HashMap<String, String>>();

            new LoadInforAds(AllProductsActivity.this, lv, layoutLoad, true, adapter).execute();
        } else {
            // With entries already stored, the grid is shown, the loader hidden and its spin
            // stopped, then icon URLs are built from each entry's image value and names from its
            // name value.
            lv.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.INVISIBLE);
            imgLoading.clearAnimation();

            String[] imageList = new String[LoadInforAds.adsList.size()];

            String[] listName = new String[LoadInforAds.adsList.size()];

            for (int i = 0; i < LoadInforAds.adsList.size(); i++) {
                imageList[i] = AppConst.URL_SEVER + "/public_html/android_ads/image/icon/"
                        + LoadInforAds.adsList.get(i).get("image");
                listName[i] = LoadInforAds.adsList.get(i).get("name");
            }

            // Tiles are half the width and 1.31 times as tall: 972 / 2 = 486, and 486 * 1.31 =
            // 636.66, cast to 636 px.
            adapter = new LazyAdapter(AllProductsActivity.this, imageList, listName, witdhScreen / 2, (int) (witdhScreen / 2 * 1.31));
            lv.setAdapter(adapter);
        }

    }
}
