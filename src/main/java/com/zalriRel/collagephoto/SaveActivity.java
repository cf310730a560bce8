/*
 * Shows a saved collage image at full width under a title bar, with share and home buttons in a
 * bottom strip, and puts a banner ad in the space left below the image. onCreate measures the
 * screen into the static witdhScreen and heightScreen fields, and every layout size here is
 * derived from them. Glide loads the file from the "linksave" extra twice: once for display, and
 * again on share. On share the image is written to the collage output folder and offered through a
 * FileProvider share chooser.
 */
package com.zalriRel.collagephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalriRel.AppConst;
import com.zalriRel.AppUtil;
import com.zalriRel.DialogLoading;
import com.zalriRel.EditAnimtionActivity;
import com.zalriRel.MenuActivity;
import com.zalriRel.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

public class SaveActivity extends Activity {
  FrameLayout layoutRoot;
  FrameLayout layoutFeature;
  ImageView myVideo;
  String linkVideo;
  MediaController mediaControls;
   /**
    * These static fields are overwritten on each onCreate and read by every sizing calculation in
    * this activity.
    */
   public  static int heightScreen;
    public static int witdhScreen;
    ImageView shareButton;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fullscreen with no title bar; requestWindowFeature has to come before setContentView.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.save_activity_collage);
    layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
    layoutRoot.setBackgroundColor(Color.parseColor("#494948"));
    Display display = getWindowManager().getDefaultDisplay();
    witdhScreen = display.getWidth();
    heightScreen = display.getHeight();
    // Holds a file path: initVideoView wraps it in a File, so the extra must be present.
    linkVideo = getIntent().getStringExtra("linksave");
    layoutFeature = new FrameLayout(this);
    // The strip starts at 12% of screen height; onResourceReady later enlarges it to 20%.
    FrameLayout.LayoutParams layoutFeatureParams = new FrameLayout.LayoutParams(witdhScreen,
        (int) (heightScreen * 0.12));
    layoutFeatureParams.gravity= Gravity.BOTTOM;
    layoutFeature.setLayoutParams(layoutFeatureParams);
    // initTitle must run before initVideoView, which attaches the listener to the shareButton
    // created here. layoutFeature is added last, so it sits above the image view.
    initTitle();
    initVideoView();
    layoutRoot.addView(layoutFeature);
  }
 
  @Override
  protected void onPause() {
    // adView exists only after the image has loaded, so the null checks cover pause and resume
    // before that.
    if (adView != null)
      adView.pause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (adView != null)
      adView.resume();
  }

  /**
   * Rounds to the nearest pixel; with density 2.75, 250 dips give 687.5 and then 688.
   */
  public int convertDipToPixels(float dips) {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    float fpixels = metrics.density * dips;
    int pixels = (int) (fpixels + 0.5f);
    return pixels;
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbindDrawables(layoutRoot);
  }
  /**
   * Walks the tree recursively, detaching background callbacks and clearing image drawables so the
   * views stop holding bitmaps. AdapterView is skipped entirely because it throws on
   * removeAllViews.
   */
  protected void unbindDrawables(View view) {
    if (view == null)
      return;
    if (view.getBackground() != null) {
      view.getBackground().setCallback(null);
    }
    if (view instanceof ImageView) {
      ((ImageView) view).setImageDrawable(null);
    }
    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        unbindDrawables(((ViewGroup) view).getChildAt(i));

      }
      if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
        ((ViewGroup) view).removeAllViews();
      }
    }

  }
  private int position = 0;
  AdView adView;
  @SuppressWarnings("deprecation")
  public void initTitle() {
    // The top bar takes 8% of screen height; the back button is a square 6.5% of screen height,
    // inset by 1/40 of the width.
    FrameLayout layerTop = Util.createLayerTop(SaveActivity.this, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
    layerTop.setBackgroundColor(Color.parseColor("#e9f5f7"));
    layoutRoot.addView(layerTop);
    // ----------Tao button Back----------------------
    ImageView btnBack = new ImageView(this);
    btnBack.setBackgroundResource(R.drawable.back_change);
    FrameLayout.LayoutParams laButton = new FrameLayout.LayoutParams(
        (int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
    laButton.gravity = Gravity.CENTER_VERTICAL;
    laButton.leftMargin = witdhScreen / 40;
    btnBack.setLayoutParams(laButton);
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      finish();
      }
    });
    layerTop.addView(btnBack);
    // -----------------Text title----------------
    TextView txtNameCategory = new TextView(this);
    txtNameCategory.setText("Photo Viewer");
    // The single-argument setTextAppearance exists only from API 23, so older devices use the
    // Context overload.
    if (Build.VERSION.SDK_INT < 23) {
      txtNameCategory.setTextAppearance(this, android.R.style.TextAppearance_Large);

    } else {
      txtNameCategory.setTextAppearance(android.R.style.TextAppearance_Large);
    }
    txtNameCategory.setTextColor(Color.parseColor("#4d4d4d"));
    FrameLayout.LayoutParams layoutTitileParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutTitileParams.gravity = Gravity.CENTER;
    txtNameCategory.setLayoutParams(layoutTitileParams);
    layerTop.addView(txtNameCategory);
    shareButton = Util.createImageView(this, -(int) (SaveActivity.witdhScreen * 0.15), 0, (int) (SaveActivity.heightScreen * 0.12),
        (int) (SaveActivity.heightScreen * 0.12));
    // Both bottom icons are loaded from the app's assets through Glide.
    Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_save_share.png"))
        .into(shareButton);
    layoutFeature.addView(shareButton);

    ImageView homeButton = Util.createImageView(this, (int) (SaveActivity.witdhScreen * 0.15), 0,
        (int) (SaveActivity.heightScreen * 0.12), (int) (SaveActivity.heightScreen * 0.12));
    Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_save_home.png"))
        .into(homeButton);
    layoutFeature.addView(homeButton);
    homeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(SaveActivity.this, MenuActivity.class);
        // Clears the task and starts MenuActivity as its new root, so Back cannot return to this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
    });
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    
    // On a successful crop, the cropped file's path opens EditAnimtionActivity with "final" set,
    // replacing the task. A null path does nothing, and super runs for every result.
    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      CropImage.ActivityResult result = CropImage.getActivityResult(data);
      if (resultCode == RESULT_OK) {
        String link = result.getUri().getPath();
        if(link!=null){
          Intent intent = new Intent(SaveActivity.this, EditAnimtionActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          intent.putExtra("KEY_LINK_VIDEO", link);
          intent.putExtra("final", true);
          startActivity(intent);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  /***************************************************************************************
   * INIT VIDEO 
   ********************************************************************************/
   public  void initVideoView() {
    // The image view starts just below the 8% title bar.
    myVideo = Util.createImageView(this, 0, (int) (heightScreen * 0.08),
        SaveActivity.witdhScreen, -1);
    layoutRoot.addView(myVideo);
    // The dialog is dismissed in onResourceReady, so it stays open until Glide delivers the
    // bitmap, or in onLoadFailed when there is none.
    DialogLoading.getNewIntast(SaveActivity.this, "Loading..", false).show();
    SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

      @Override
      public void onLoadFailed(Exception e, Drawable errorDrawable) {
        DialogLoading.dimissedDialog();
      }

      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
        DialogLoading.dimissedDialog();
        if (resource != null) {
          // wh is width over height. If wh is at least 1, the view fills the screen width and its
          // height is width/wh: on a 1080-wide screen a 4000x3000 image (wh 1.333) gets 1080x810.
          // Otherwise the view is witdhScreen tall and witdhScreen*wh wide: wh 0.75 gives
          // 810x1080.
          float wh = (float) resource.getWidth() / (float) resource.getHeight();
          FrameLayout.LayoutParams laVideo;
          // This is the height the image occupies; its default of witdhScreen is the value the
          // narrow branch keeps.
          int heightVideo = witdhScreen;
          if (wh >= 1) {
            laVideo = new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen / wh));
            laVideo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            laVideo.topMargin = (int) (heightScreen * 0.08);
            myVideo.setLayoutParams(laVideo);
            myVideo.setImageBitmap(Util.getResizedBitmap(resource,
                (int) (witdhScreen / wh), witdhScreen));
            heightVideo = (int) (witdhScreen / wh);
          } else {
            laVideo = new FrameLayout.LayoutParams((int) (witdhScreen * wh), witdhScreen);
            laVideo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            laVideo.topMargin = (int) (heightScreen * 0.08);
            myVideo.setLayoutParams(laVideo);
            myVideo.setImageBitmap(Util.getResizedBitmap(resource, witdhScreen,
                (int) (witdhScreen * wh)));
          }
          // Once the image is shown, the bottom strip grows to 20% of screen height.
          laVideo = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.2));
          laVideo.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
          layoutFeature.setLayoutParams(laVideo);
          // This is the room left under the title and image. With heightScreen 1920 and the
          // 810-pixel image above: 1920 - 153 - 810 = 957. If that reaches 250 dp in pixels, the
          // tall 250-dp banner is used; otherwise the 80-dp one.
          int heightRemain = heightScreen - (int) (heightScreen * 0.08)
              - heightVideo;
          adView = new AdView(SaveActivity.this);
          if (heightRemain >= convertDipToPixels(250)) {
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
          } else {
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
          }
          adView.setAdUnitId(AppConst.id_baner_admob);
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
          params.gravity = Gravity.TOP;
          // The ad is pinned directly under the image, at the title height plus heightVideo.
          params.topMargin = (int) (heightScreen * 0.08 + heightVideo);
          adView.setLayoutParams(params);
          layoutRoot.addView(adView);
          // The request is built with one registered test device.
          AdRequest adRequest = new AdRequest.Builder().addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6")
              .build();
          adView.loadAd(adRequest);
        }
      }
    };
    // This display load uses a file URI; the share handler below reloads from the raw path string.
    Glide.with(this).load(Uri.fromFile(new File(linkVideo))).asBitmap().into(target);
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        DialogLoading.getNewIntast(SaveActivity.this, "Save..", false).show();
        // The name is built from the current time, and link joins the output folder with that
        // name. That is the same file savePhotoBitmap writes, so the FileProvider authority from
        // resources must cover that folder for getUriForFile to succeed.
        final String name = com.zalriRel.lib.Util.createNameTime()+".jpg";
        final String link = AppUtil.getPaht_Out_Collage()+"/"+name;
        SimpleTarget<Bitmap> target1 = new SimpleTarget<Bitmap>() {

          @Override
          public void onResourceReady(Bitmap resource,
              GlideAnimation<? super Bitmap> arg1) {
            
            com.zalriRel.lib.Util.savePhotoBitmap(resource, AppUtil.getPaht_Out_Collage(), name);
            DialogLoading.dimissedDialog();
            
            // The chooser offers the saved JPEG with a placeholder subject and body text.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            File shareFile = new File(link);
            sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(SaveActivity.this,
                    getString(R.string.file_provider_authority), shareFile));
            startActivity(Intent.createChooser(sendIntent, "Share via"));
          }
        };
        Glide.with(SaveActivity.this).load(linkVideo).asBitmap().into(target1);
      }
    });
  }
  

   


}
