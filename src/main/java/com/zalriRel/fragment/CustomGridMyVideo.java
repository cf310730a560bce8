/*
 * Adapts a list of video files to rows of R.layout.my_item_list in a GridView, each with a
 * thumbnail Glide loads from the file, the file name, a share icon and a delete icon. getView
 * inflates a row once, keeps its views in a ViewHolder tag and attaches the two touch listeners;
 * recycled rows get new text and a new image only. The listeners find the row's position from the
 * GridView at release time: share sends the file through a chooser, and delete opens
 * showDiaglogYesNoDel, whose OK removes the file and then calls update on the owning
 * MyVideoActivity. LoadThums and the two bitmap sampling methods are standalone helpers for
 * building small images.
 */
package com.zalriRel.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalriRel.MyVideoActivity;
import com.zalriRel.R;
import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class CustomGridMyVideo extends BaseAdapter {
    /**
     * Shared by every getView call and reset at its start, so it only refers to the row being
     * bound at that moment.
     */
    ViewHolder holder = null;
    private MyVideoActivity mContext;
    /**
     * Held by reference; the dialog and both listeners index it by grid position, so it has to
     * match what the grid shows.
     */
    private final ArrayList<File> imageLink;
    private LayoutInflater mInflater;
    boolean change;
    AssetManager manager;

    public CustomGridMyVideo(MyVideoActivity c, ArrayList<File> files, boolean change) {
        mContext = c;
        this.change = change;
        this.imageLink = files;
        manager = mContext.getAssets();
        mInflater = LayoutInflater.from(c);


    }

    @Override
    public int getCount() {
        // One row per file; an empty list gives an empty grid.
        return imageLink.size();
    }

    @Override
    public Object getItem(int arg0) {

        return imageLink.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    // create a row view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = null;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            convertView = new View(mContext);
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.my_item_list, parent, false);

            holder = new ViewHolder();
            holder.imageframe = (ImageView) convertView
                    .findViewById(R.id.grid_image);

            holder.name = (TextView) convertView
                    .findViewById(R.id.grid_text);
            holder.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.icon_delete);
            holder.shareIcon = (ImageView) convertView
                    .findViewById(R.id.icon_share);
            // Sizes are fractions of MyVideoActivity.width: at 1080 the name is 442 wide, the
            // thumbnail 162 square and the delete icon 54 square.
            holder.name.getLayoutParams().width = (int) (MyVideoActivity.width * 0.41);

            holder.imageframe.getLayoutParams().width = (int) (MyVideoActivity.width * 0.15);
            holder.imageframe.getLayoutParams().height = (int) (MyVideoActivity.width * 0.15);
            holder.deleteIcon.getLayoutParams().width = (int) (MyVideoActivity.width * 0.05);
            holder.deleteIcon.getLayoutParams().height = (int) (MyVideoActivity.width * 0.05);
            holder.deleteIcon.getLayoutParams().width = (int) (MyVideoActivity.width * 0.05);
            holder.deleteIcon.getLayoutParams().height = (int) (MyVideoActivity.width * 0.05);
            holder.name.setText(imageLink.get(position).getName());
            // Given in dip, so the size follows screen density but not the user's font scale.
            holder.name.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 15);

            convertView.setTag(holder);
            // A file Uri built from the file's own path, which Glide decodes into the thumbnail
            // view.
            Glide.with(mContext).load(Uri.fromFile(new File(imageLink.get(position).getPath())))
                    .into(holder.imageframe);
            // Listeners are attached only on inflation; because they compute the position on each
            // touch, a recycled row does not need them set again.
            holder.shareIcon.setOnTouchListener(myTock);
            holder.deleteIcon.setOnTouchListener(myTockDel);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.name.setText(imageLink.get(position).getName());
            // Loading into the same ImageView replaces the request the recycled row had, so the
            // earlier file's frame does not stay in place.
            Glide.with(mContext).load(Uri.fromFile(new File(imageLink.get(position).getPath())))
                    .into(holder.imageframe);
        }

        return convertView;

    }

    /**
     * Found once per inflated row and stored as its tag, so recycled rows skip findViewById.
     */
    protected class ViewHolder {

        public ImageView imageframe, deleteIcon, shareIcon;
        public TextView name;

    }

    /**
     * Builds one video thumbnail off the main thread and puts it into the given ImageView when
     * done; nothing happens until the caller runs execute.
     */
    public class LoadThums extends AsyncTask<Void, Void, Void> {
        String file;
        ImageView parent;
        Bitmap bmFrame;

        public LoadThums(String file, ImageView parent) {
            this.file = file;
            this.parent = parent;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // MINI_KIND asks for the small frame size; createVideoThumbnail returns null when no
            // frame can be read, and that value is passed on to the resize as it is.
            bmFrame = ThumbnailUtils.createVideoThumbnail(file,
                    MediaStore.Video.Thumbnails.MINI_KIND);
            // Scaled to the same square the grid uses for imageframe: 162 by 162 at a width of
            // 1080.
            bmFrame = Util.getResizedBitmap(bmFrame, (int) (MyVideoActivity.width * 0.15), (int) (MyVideoActivity.width * 0.15));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, where the ImageView may be changed.
            parent.setImageBitmap(bmFrame);
        }
    }

    /**
     * post is a grid position used as an index into imageLink. The dialog is 90% of the width,
     * and its height is a third of that: 1080 gives 972 x 324.
     */
    public void showDiaglogYesNoDel(final int post) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);

        // The height is a third of the width; Width and Height repeat the same numbers for placing
        // the inner views.
        dialog.getWindow().setLayout((int) (MyVideoActivity.width * 0.9), (int) (MyVideoActivity.width * 0.9 / 3));
        int Width = (int) (MyVideoActivity.width * 0.9);
        int Height = (int) (MyVideoActivity.width * 0.9 / 3);
        FrameLayout layout_root_dialog = (FrameLayout) dialog
                .findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams lhlayout_root_dialog = new FrameLayout.LayoutParams(
                Width, Height);
        layout_root_dialog.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout layout_content_title = new FrameLayout(mContext);
        FrameLayout.LayoutParams lhlayout_content_title = new FrameLayout.LayoutParams(
                Width, (int) (Height * 0.2));
        lhlayout_content_title.gravity = Gravity.TOP;
        layout_content_title.setLayoutParams(lhlayout_content_title);
        layout_content_title.setBackgroundColor(Color.parseColor("#ece8ed"));
        layout_root_dialog.addView(layout_content_title);

        TextView textInfomation = new TextView(mContext);
        FrameLayout.LayoutParams lhtextInfomation = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centred vertically in the whole dialog and pushed in by 5% of its width, 48 px at a
        // width of 972.
        lhtextInfomation.gravity = Gravity.CENTER | Gravity.LEFT;
        lhtextInfomation.leftMargin = (int) (Width * 0.05);
        textInfomation.setLayoutParams(lhtextInfomation);

        textInfomation.setText("Delete selected video?");
        textInfomation.setTextColor(Color.parseColor("#484747"));
        textInfomation.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 17);

        layout_root_dialog.addView(textInfomation);

        // Icons are 18% of the height (58 px at 324); each bar is half the width (486) and 20% of
        // the height, so Cancel fills the bottom left and OK the bottom right.
        int sizeBttn = (int) (Height * 0.18);
        int sizeLayout = Width / 2;
        final FrameLayout layoutCancel = new FrameLayout(mContext);
        FrameLayout.LayoutParams lhlayoutCancel = new FrameLayout.LayoutParams(
                sizeLayout, (int) (Height * 0.2));
        lhlayoutCancel.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutCancel.setLayoutParams(lhlayoutCancel);
        layout_root_dialog.addView(layoutCancel);

        ImageView imbtnCancel = Util
                .createImageView(mContext, 0, 0, sizeBttn, sizeBttn);
        imbtnCancel.setBackgroundResource(R.drawable.icon_cancel);
        layoutCancel.addView(imbtnCancel);
        // Returning true keeps the whole gesture on this bar so it sees the release; the highlight
        // set on down is cleared to white before the dialog closes.
        layoutCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        layoutCancel.setBackgroundColor(Color
                                .parseColor("#e6f131"));
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        layoutCancel.setBackgroundColor(Color
                                .parseColor("#ffffff"));
                        dialog.dismiss();

                        break;
                    }
                }
                return true;
            }
        });

        final FrameLayout layoutOK = new FrameLayout(mContext);
        FrameLayout.LayoutParams lhlayoutOK = new FrameLayout.LayoutParams(
                sizeLayout, (int) (Height * 0.2));
        lhlayoutOK.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutOK.setLayoutParams(lhlayoutOK);
        layout_root_dialog.addView(layoutOK);

        ImageView imbtnOK = Util.createImageView(mContext, 0, 0,
                sizeBttn, sizeBttn);
        imbtnOK.setBackgroundResource(R.drawable.icon_ok);
        layoutOK.addView(imbtnOK);
        layoutOK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        layoutOK.setBackgroundColor(Color
                                .parseColor("#e6f131"));
                        break;
                    }
                    // post was fixed when the dialog opened, so imageLink must keep the same order
                    // while it is shown or a different file is removed; update on the activity
                    // runs after the delete, so it sees the file already gone.
                    case MotionEvent.ACTION_UP: {
                        layoutOK.setBackgroundColor(Color
                                .parseColor("#ffffff"));
                        dialog.dismiss();
                        Util.deleteDir(new File(
                                imageLink.get(post).getPath()));
                        mContext.update();
                        break;
                    }
                }
                return true;
            }
        });

        dialog.show();
    }

    /**
     * Decodes a resource in two passes so a large image is not loaded at full size: the first call
     * returns null and only fills outWidth and outHeight, the second decodes with the sample size
     * chosen from them.
     */
    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {
        Bitmap bm;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bm = BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        bm = BitmapFactory.decodeResource(res, resId, options);

        return bm;
    }

    /**
     * Returns 1 when neither side exceeds the request, otherwise the smaller of the rounded
     * ratios: 2000 by 1500 against 500 by 500 gives ratios 4 and 3 and returns 3. When only one
     * side exceeds the request the other ratio can round to 0, so 100 wide and 600 high against
     * 500 by 500 returns 0.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Tints the drawable currently shown light grey over its own pixels and also sets it as the
     * button's background.
     */
    public void changeColor(ImageView bttn, Bitmap bmImg) {
        Drawable draw = bttn.getDrawable().getCurrent();
        draw.setColorFilter(Color.parseColor("#d3d3d3"),
                PorterDuff.Mode.SRC_ATOP);
        bttn.setBackgroundDrawable(draw);

    }

    private View.OnTouchListener myTockDel = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true for every event so the icon keeps the gesture through the release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    v.setBackgroundColor(Color.parseColor("#e6f131"));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    v.setBackgroundColor(0);
                    v.setBackgroundResource(R.drawable.icon_delete);
                    // The position is read from the grid at release time, so a recycled row asks
                    // to delete the file it shows now; this relies on the same row and grid
                    // nesting as the share listener.
                    View vwParentRow = (View) v.getParent();
                    GridView lv_list = (GridView) vwParentRow.getParent();
                    int position = lv_list
                            .getPositionForView(vwParentRow);
                    showDiaglogYesNoDel(position);
                }

            }

            return true;
        }
    };
    private View.OnTouchListener myTock = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {

                    // Press and release swap between the pressed and normal share images.
                    v.setBackgroundResource(R.drawable.icon_share_cirle_press);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    v.setBackgroundResource(R.drawable.icon_share_cirle);
                    View vwParentRow = (View) v.getParent();
                    // Assumes the icon is a direct child of the row and the row a direct child of
                    // the GridView; anything else fails the cast.
                    GridView lv_list = (GridView) vwParentRow.getParent();
                    int position = lv_list
                            .getPositionForView(vwParentRow);

                    Intent shareIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            "Subject Here");
                    shareIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_TEXT,
                                    "Here is the share content body");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageLink.get(position).getPath())));
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            }

            return true;
        }
    };
}
