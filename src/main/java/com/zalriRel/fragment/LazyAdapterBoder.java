/*
 * Grid adapter showing one framed preview per InforBorder with a download button. getView builds a
 * black frame sized from sizex with a spinner and asks Glide for the preview; when the bitmap
 * arrives the spinner is hidden and a download icon is laid on top. Tapping the icon runs a
 * DownloadFileBorder2 task tied to a ProgressDialog, and that dialog's dismissal either cancels
 * with cleanup or refreshes the list.
 */
package com.zalriRel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.zalriRel.AppUtil;
import com.zalriRel.R;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class LazyAdapterBoder extends BaseAdapter {

    private Context activity;
    private ArrayList<InforBorder> listData;
    private static LayoutInflater inflater = null;
    int sizex,sizey;

    public LazyAdapterBoder(Context a, ArrayList<InforBorder> listData,int sizex,int sizey ) {
        activity = a;
        this.listData = listData;
        this.sizex = sizex;

        this.sizey = sizey;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listData.size();
    }

    /**
     * Returns the position itself rather than the InforBorder; callers needing the data read
     * listData directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View row, ViewGroup parent) {
        View vi = row;
        // Each call inflates a fresh row, so the image, spinner and download icon added below
        // always start from an empty frame.
        vi = inflater.inflate(R.layout.item_frame1, null);
        FrameLayout layoutRot = (FrameLayout) vi.findViewById(R.id.layout_item);
        layoutRot.setBackgroundColor(Color.WHITE);
        layoutRot.getLayoutParams().width = sizex;
        // Integer arithmetic multiplies before it divides: sizex 300 gives 300 * 350 / 250 = 420
        // px high.
        layoutRot.getLayoutParams().height = sizex * 350/250;
        layoutRot.setBackgroundColor(Color.parseColor("#000000"));

        final ImageView image = new ImageView(activity);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizex, sizex * 350/250);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        image.setLayoutParams(params);

        layoutRot.addView(image);

        SpinKitView loadingMainImage = new SpinKitView(activity);
        // The spinner is a fifth of the row width, e.g. 60 px for sizex 300, and is centred over
        // the image.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (sizex * 0.2),(int) (sizex * 0.2));
        params2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        loadingMainImage.setLayoutParams(params2);
        loadingMainImage.setIndeterminateDrawable(new ThreeBounce());
        layoutRot.addView(loadingMainImage);

        // The preview URL is source_link and icon_link joined by a slash, then passed through
        // AppUtil.getURL_SEVER_ICON_THEME.
        String url = AppUtil.getURL_SEVER_ICON_THEME(listData.get(index).source_link+"/"+listData.get(index).icon_link);

        // Loading as a Bitmap into a SimpleTarget lets the callback also hide the spinner and add
        // the download icon; until the image arrives the row shows only the spinner.
        Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                image.setImageBitmap(resource);

                loadingMainImage.setVisibility(View.INVISIBLE);

                final ImageView imageDownload = new ImageView(activity);
                // For sizex 300 this is (int) 210.0 by (int) (210.0 * 350 / 250) = 294 px, the
                // same 250:350 shape as the row.
                final FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (sizex * 0.7),(int) (sizex * 0.7 * 350/250));

                imageDownload.setLayoutParams(params3);
                // Setting gravity after setLayoutParams still takes effect, because the view holds
                // this same params object and reads it at layout time.
                params3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                Glide.with(activity).load(Uri.parse("file:///android_asset/icon/icon_download2.png")).into(imageDownload);
                layoutRot.addView(imageDownload);


                imageDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Downloading file. Please wait...");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // Cancelable, so a back press dismisses the dialog and runs the cancel
                        // branch of the dismiss listener below.
                        progressDialog.setCancelable(true);
                        final String linkTheme = AppUtil.getURL_SEVER_DATA_THEME_ANIMATION(listData.get(index).source_link);

                        final DownloadFileBorder2 d = new DownloadFileBorder2(activity, listData, index,imageDownload, progressDialog, linkTheme, listData.get(index).source_link);
                        d.execute();

                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissal is where the outcome is handled: an unfinished task is
                                // cancelled and the theme folder for this source_link is deleted,
                                // while a finished one triggers notifyDataSetChanged so the rows
                                // are rebuilt.
                                if (!d.isFinish()) {
                                    d.cancelDow();
                                    Toast.makeText(activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                                    Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(listData.get(index).source_link)));
                                } else {
                                    notifyDataSetChanged();
                                }
                            }
                        });

                    }
                });
            }
        });

        return vi;
    }
}
