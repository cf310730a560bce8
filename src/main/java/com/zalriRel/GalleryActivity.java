/*
 * Lets the user pick a series of gallery pictures and turn them into a slideshow video or hand one
 * picture to an editor. A background thread reads album names from MediaStore into the left list,
 * and choosing an album loads its images into a three-column grid. Each grid tap appends the image
 * path to the shared static selection list and adds a thumbnail to the strip. The next button
 * saves every selected picture as a numbered JPEG in a temp folder through CopyFile, then opens
 * GridChangeActivity, whose result either opens EditNewPhotoActivity or, with index -2, runs an
 * ffmpeg command whose output goes to EditVideoActivity. Loader threads pass results to handlers
 * that redraw on the main thread, and onStart and onStop create and tear down the handlers and
 * content observers together.
 */
package com.zalriRel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalriRel.lib.Util;
import com.zalriRel.selectphoto.adapter.CustomAlbumSelectAdapter;
import com.zalriRel.selectphoto.adapter.CustomImageSelectAdapter;
import com.zalriRel.selectphoto.helpers.Constants;
import com.zalriRel.selectphoto.helpers.HelperActivity;
import com.zalriRel.selectphoto.model.Album;
import com.zalriRel.selectphoto.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

import static com.zalriRel.MenuActivity.heightScreen;
import static com.zalriRel.MenuActivity.witdhScreen;

public class GalleryActivity extends HelperActivity{
    /**
     * Columns read by AlbumLoaderRunnable by position: [0] the bucket id, used to keep one row per
     * album; [1] the bucket name, which is shown and later used as the filter for images; [2] the
     * file path, used for the existence check and as the album cover.
     */
    private final String[] projectionAlbum = new String[]{
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    /**
     * Read by position in ImageLoaderRunnable: [0] the id, which carries a picture's selected flag
     * across reloads; [1] the display name; [2] the path, which is checked on disk and later
     * stored in the selection.
     */
    private final String[] projection_Image = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    private FrameLayout layoutRoot;
    private ProgressBar progressBar;

    private ListView listViewAlbum;

    private CustomAlbumSelectAdapter adapterAlbum;
    /**
     * Same list object the album adapter holds; it is only written on the main thread, stays null
     * until the first load, and is set to null again in onDestroy.
     */
    private ArrayList<Album> albums;
    /**
     * Message codes: 1001 starts a load, 2001 hides the list before the first load, 2002 means the
     * data is ready, 2005 means the query failed. Recreated in every onStart and set to null in
     * onStop, so sendMessageAlbum drops messages that arrive late.
     */
    private Handler handlerAblum;
    private ContentObserver observerAlbum;
    /**
     * At most one album loader runs, because startThreadAlbum stops and joins the previous thread
     * before starting a new one.
     */
    private Thread threadAblum;


    private GridView gridView_Image;
    private CustomImageSelectAdapter adapter_Image;
    /**
     * Same list object the image adapter holds; ImageLoaderRunnable refills it on the main thread.
     */
    private ArrayList<Image> images;
    private Handler handler_image;
    private ContentObserver observer_image;
    private Thread thread_image;
    private ActionMode actionMode_image;
    /**
     * Number of reloaded rows that kept their selected flag, taken from arg1 of message 2002 and
     * used only for the action mode title.
     */
    private int countSelected_image;
    /**
     * Bucket display name used as the selection argument of the image query; the album list click
     * sets it before LoadImage runs.
     */
    private String album;
    /**
     * Tells permissionGranted which handler gets message 1001: false means albums, true means
     * images. onStart resets it to false.
     */
    public boolean isLoadImage = false;

    LinearLayout layoutContainImageSelect;
    TextView numberSelectText;

    /**
     * Index returned by GridChangeActivity or the editor: -2 builds the video, and an index inside
     * listSelectPaht opens that picture in the editor.
     */
    int currentEditImage = 0;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;

    /**
     * Static, so it outlives this instance and can be read through the class; onCreate clears it.
     * Its order is the order of taps and decides the file numbers basic1, basic2 and so on. Grid
     * taps do not check for duplicates, so a path can appear more than once.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<>();
    /**
     * One dialog shared by copying and ffmpeg; it is null when none is shown, and createVideo
     * returns early while it is showing.
     */
    ProgressDialog progressStatus;
    /**
     * Seconds each picture stays on screen; calutationDuration sets it before the ffmpeg command
     * is built, and it is passed to the video editor as KEY_DURATION.
     */
    float duration_frame = 1f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // content is already present.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album_select);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        layoutRoot = (FrameLayout) findViewById(R.id.layout_album_select);

        // Falls back to 10 when the caller sends no "limit"; the grid tap handler applies its own
        // fixed cap of 50.
        Constants.limit = intent.getIntExtra("limit", 10);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));

        // Builds every panel and adds it to layoutRoot, so it must run after layoutRoot has been
        // looked up.
        setView();

        setView(layoutRoot);

        // Drops a selection left by an earlier instance, because the static list would otherwise
        // still hold its paths.
        listSelectPaht.clear();
    }

    public void initLoadImage(){
        // Created from onStart on the main thread, so handleMessage runs there and may touch
        // views.
        handler_image = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        loadImages();
                        break;
                    case 2001:
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;
                    // On the first load the adapter is built around the images list, which the
                    // loader refilled on the main thread before posting this message. Thumbnails
                    // start at a quarter of the screen width (1080 gives 270) until
                    // orientationBasedUI sets the grid cell size.
                    case 2002:
                        if (adapter_Image == null) {
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images, (int) (0.25 * witdhScreen));
                            gridView_Image.setAdapter(adapter_Image);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter_Image.notifyDataSetChanged();

                            // The title shows how many reloaded pictures kept their selected flag,
                            // passed in arg1.
                            if (actionMode_image != null) {
                                countSelected_image = msg.arg1;
                                actionMode_image.setTitle(countSelected_image + " " + getString(R.string.selected));
                            }
                        }
                        break;
                    // Sent when the query returned null or threw; only the spinner is hidden, and
                    // the grid keeps whatever it showed.
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // onChange runs on handler_image's looper, the main thread, and loadImages joins any
        // running loader there first. With notifyForDescendants false, only notifications sent for
        // this exact URI reach it.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }

    public void initLoadAlum(){
        // Album mode first, so the first permissionGranted after onStart loads albums.
        isLoadImage = false;
        handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        loadAlbums();
                        break;
                    // Sent by the loader only before the first adapter exists, so later reloads
                    // keep the old list visible until 2002 arrives.
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        break;
                    // The adapter is built once around the albums list; later loads only refresh
                    // it, because the same list object is refilled.
                    case 2002:
                        if (adapterAlbum == null) {
                            adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums, (int) (0.25 * witdhScreen));
                            listViewAlbum.setAdapter(adapterAlbum);
                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapterAlbum.notifyDataSetChanged();
                        }
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Overrides the two-argument onChange; any change to the images URI reruns the album
        // query.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };


        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }

    @Override
    protected void permissionGranted() {
        // Starts loading by queuing 1001 on the handler chosen by isLoadImage, so the loader
        // always starts from the main looper.
        if(!isLoadImage){
            Message msgd = handlerAblum.obtainMessage();
            msgd.what = 1001;
            msgd.sendToTarget();
        }else {
            Message msgd = handler_image.obtainMessage();
            msgd.what = 1001;
            msgd.sendToTarget();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handlers and observers must exist before checkPermission, because permissionGranted uses
        // both handlers.
        initLoadAlum();
        initLoadImage();
        isLoadImage = false;
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The loader threads are joined before the handlers are removed, so no loader can post to
        // a handler after this point.
        stopThreadAlbum();
        stopThreadImage();

        // Each onStart registers new observers, so each onStop must unregister them, otherwise
        // they would pile up on every restart.
        getContentResolver().unregisterContentObserver(observerAlbum);
        observerAlbum = null;
        getContentResolver().unregisterContentObserver(observer_image);
        observer_image = null;

        if (handlerAblum != null) {
            // Drops queued 1001 and 2002 messages so no load or redraw runs after the activity
            // stops.
            handlerAblum.removeCallbacksAndMessages(null);
            handlerAblum = null;
        }
        if (handler_image != null) {
            handler_image.removeCallbacksAndMessages(null);
            handler_image = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapters only get releaseResources if a load ever created them; the listeners are
        // cleared so they no longer hold the activity.
        albums = null;
        if (adapterAlbum != null) {
            adapterAlbum.releaseResources();
        }
        listViewAlbum.setOnItemClickListener(null);

        images = null;
        if (adapter_Image != null) {
            adapter_Image.releaseResources();
        }
        gridView_Image.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the cell sizes and column count for the new configuration.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Album rows are a quarter of the current display width (1080 gives 270). Image cells are
     * (width - width/3.2)/3: for 1080, (int)(1080 - 337.5) = 742, then 742/3 = 247, so three cells
     * fill the 742-pixel image panel. The grid always has three columns, whatever the orientation.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager window = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(metrics);
        if (adapterAlbum != null) {
            int size = metrics.widthPixels/4;
            adapterAlbum.setLayoutParams(size);
        }

        if (adapter_Image != null) {
            int size = (int) (witdhScreen-witdhScreen/3.2)/3;
            adapter_Image.setLayoutParams(size);
        }

        if (gridView_Image != null) {
            gridView_Image.setNumColumns(3);
        }
    }

    /**
     * Goes to MenuActivity in a fresh task; the clear-task flag removes this activity too, instead
     * of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }







    //load Album
    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    /**
     * Stopping first keeps a single loader, so two queries never race to refill the same list.
     */
    private void startThreadAlbum(Runnable runnable) {
        stopThreadAlbum();
        threadAblum =  new Thread(runnable);
        threadAblum.start();
    }

    /**
     * The loader only checks for interruption between cursor rows, so join blocks the caller,
     * often the main thread, until the query returns and the current row is done.
     */
    private void stopThreadAlbum() {
        if(threadAblum!= null && threadAblum.isAlive()){
            threadAblum.interrupt();
            try {
                threadAblum.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently once onStop has set the handler to null, so a loader that is finishing
     * cannot post to a dead handler.
     */
    private void sendMessageAlbum(int what) {
        if (handlerAblum == null) {
            return ;
        }

        Message message = handlerAblum.obtainMessage();
        message.what = what;
        message.sendToTarget();
    }

    private class AlbumLoaderRunnable  implements Runnable{

        @Override
        public void run() {
            // Background priority keeps the MediaStore scan from competing with UI work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // Only the first load hides the list; later reloads keep showing the old albums.
            if (adapterAlbum == null) {
                sendMessageAlbum(2001);
            }

            // Sorted by DATE_ADDED ascending, so walking from the last row visits the newest
            // images first, and each album's cover becomes its newest image whose file exists.
            final Cursor cursor = getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projectionAlbum,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED);

            if (cursor == null) {
                sendMessageAlbum(2005);
                return;
            }

            ArrayList<Album> tempAlbums = new ArrayList<>(cursor.getCount());
            // Bucket ids already added. Example: rows (A old, B, A new) read from the end give A
            // with the new image, then B, and A old is skipped, so the result is [A, B].
            HashSet<Long> albumSet = new HashSet<>();
            File file;
            if (cursor.moveToLast()) {
                do {
                    // interrupted() also clears the flag; on cancel the cursor is closed, no
                    // message is sent, and albums is left unchanged.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }

                    long albumId = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                    String album = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                    String image = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                    if (!albumSet.contains(albumId)) {
                        /*
                        It may happen that some image file paths are still present in cache,
                        though image file does not exist. These last as long as media
                        scanner is not run again. To avoid get such images the extra check
                        is required.
                         */
                        file = new File(image);
                        // The id is only recorded when the file exists, so an album whose newest
                        // files are gone still appears with its newest existing image.
                        if(file.exists()) {
                            tempAlbums.add(new Album(album, image));
                            albumSet.add(albumId);
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            // The same list object is kept and refilled because the adapter was built around this
            // reference. Assigning a new list here would leave the adapter showing the old one.
            // The refill runs on the main thread, where the list is drawn, and 2002, queued after
            // it, then asks for the redraw.
            runOnUiThread(() -> {
                if (albums == null) {
                    albums = new ArrayList<>();
                }
                albums.clear();
                albums.addAll(tempAlbums);
            });

            // Posted after the runOnUiThread refill, and both go to the main queue, so the adapter
            // is refreshed after the list is filled.
            sendMessageAlbum(2002);
        }
    }






    //create UI
    protected void setView(){
        // Every size is a fraction of MenuActivity's screen size. For a width of 1080: the divider
        // sits at 308, the album list is 308 wide inside a 360-wide panel, and the image panel
        // starts at 327 and is 742 wide. Vertically, the top bar takes 8%, the panels run from 8%
        // to 75%, and the bottom bar takes 25%.
        Context contextLayer = getApplicationContext();

        FrameLayout divider = new FrameLayout(contextLayer);
        divider.setBackgroundColor(Color.parseColor("#b4b4b4"));

        // A 0.5%-wide line placed at width/3.5, the same x as the right edge of the album list.
        FrameLayout.LayoutParams lpDivider = new FrameLayout.LayoutParams((int) (witdhScreen * 0.005), (int) (heightScreen * 0.75));
        lpDivider.gravity = Gravity.TOP|Gravity.LEFT;
        lpDivider.leftMargin = (int) (witdhScreen / 3.5);
        divider.setLayoutParams(lpDivider);
        layoutRoot.addView(divider);

        contextLayer = getApplicationContext();

        FrameLayout layerTop = new FrameLayout(contextLayer);
        layerTop.setBackgroundColor(Color.WHITE);

        FrameLayout.LayoutParams lpLayerTop = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.08));
        lpLayerTop.gravity = Gravity.TOP;
        layerTop.setLayoutParams(lpLayerTop);
        layoutRoot.addView(layerTop);

        contextLayer = getApplicationContext();
        //add back
        ImageView btnBackLayerBottom = Util.createImageViewLeft(contextLayer,(int) (witdhScreen* 0.03), 0, (int) (heightScreen* 0.05 * 7.0 / 3.0), (int) (heightScreen* 0.05));
        btnBackLayerBottom.setBackgroundResource(R.drawable.icon_back_black);
        layerTop.addView(btnBackLayerBottom);
        btnBackLayerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //add layer left album list
        FrameLayout layerAlbumList = new FrameLayout(this);
        FrameLayout.LayoutParams lpLayerAlbumList = new FrameLayout.LayoutParams(witdhScreen / 3,(int) (heightScreen*0.67));
        lpLayerAlbumList.gravity = Gravity.TOP|Gravity.LEFT;
        lpLayerAlbumList.topMargin=(int) (heightScreen*0.08);
        layerAlbumList.setPadding(0,5,0,5);
        layerAlbumList.setLayoutParams(lpLayerAlbumList);
        layoutRoot.addView(layerAlbumList);


        //add listview album
        contextLayer = getApplicationContext();
        listViewAlbum = new ListView(contextLayer);
        // position indexes albums, the same list the adapter draws, so the row tapped and the name
        // read always match. isLoadImage is set before LoadImage so permissionGranted sends 1001
        // to the image handler.
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album = albums.get(position).name;

                isLoadImage = true;
                if (album != null) {
                    LoadImage();
                }
            }
        });
        listViewAlbum.setVerticalScrollBarEnabled(false);
        listViewAlbum.setDividerHeight(0);
        FrameLayout.LayoutParams lpListViewAlbum = new FrameLayout.LayoutParams((int) (witdhScreen/ 3.5), FrameLayout.LayoutParams.WRAP_CONTENT);
        lpListViewAlbum.gravity = Gravity.TOP;
        listViewAlbum.setLayoutParams(lpListViewAlbum);
        layerAlbumList.addView(listViewAlbum);



        //add layer right Image
        contextLayer = getApplicationContext();
        FrameLayout layer_imageList = new FrameLayout(contextLayer);
        // Left margin width/3.3 (327 for 1080) puts the image panel just right of the divider at
        // width/3.5 (308).
        FrameLayout.LayoutParams lp_layer_imageList = new FrameLayout.LayoutParams((int)(witdhScreen-witdhScreen/3.2), (int) (heightScreen*0.67));
        lp_layer_imageList.gravity = Gravity.TOP|Gravity.LEFT;
        lp_layer_imageList.topMargin=(int) (heightScreen*0.08);
        lp_layer_imageList.leftMargin= (int) (witdhScreen/ 3.3);
        layer_imageList.setLayoutParams(lp_layer_imageList);
        layoutRoot.addView(layer_imageList);

        //add gridView
        gridView_Image=new GridView(this);
        FrameLayout.LayoutParams lpGridView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpGridView.gravity = Gravity.TOP|Gravity.LEFT;
        gridView_Image.setLayoutParams(lpGridView);
        layer_imageList.addView(gridView_Image);

        //Add Layout Buttom
        contextLayer = getApplicationContext();
        // The bottom bar is 25% of the height; views added to the root later are drawn on top of
        // it, because a FrameLayout draws its children in the order they were added.
        FrameLayout layerButtom = new FrameLayout(contextLayer);
        layerButtom.setBackgroundColor(Color.parseColor("#b4b4b4"));
        FrameLayout.LayoutParams lpLayerButtom = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.25));
        lpLayerButtom.gravity = Gravity.BOTTOM;
        layerButtom.setLayoutParams(lpLayerButtom);
        layoutRoot.addView(layerButtom);

        //----add layer view select Imgae------------------------//


        contextLayer = getApplicationContext();
        // Holds the horizontally scrolling strip of selected thumbnails; it is added after the
        // bottom bar, so it draws above it.
        FrameLayout layer_VideoSelect = Util.createLayerBottom(contextLayer,0, (int) (heightScreen*0.0), witdhScreen, (int) (heightScreen*0.13));
        layoutRoot.addView(layer_VideoSelect);

        HorizontalScrollView scroll = new HorizontalScrollView(this);
        layer_VideoSelect.addView(scroll);

        layoutContainImageSelect = Util.createLayerLineroButton(this,0,0,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        scroll.addView(layoutContainImageSelect);



        //view at button------------------------------//

        //add icon next select

        contextLayer = getApplicationContext();
        final ImageView iconNextSelect = Util.createImageViewRightTop(contextLayer, (int) (witdhScreen * 0.03),(int) (witdhScreen * 0.01), (int) (heightScreen * 0.06 * 6.0 / 3.0), (int) (heightScreen * 0.06));
        iconNextSelect.setBackgroundResource(R.drawable.icon_next_select);
        layerButtom.addView(iconNextSelect);

        contextLayer = getApplicationContext();
        final ImageView iconDelete = Util.createImageViewLeftTOP(contextLayer, (int) (witdhScreen * 0.03),(int) (heightScreen * 0.000), (int) (heightScreen * 0.08), (int) (heightScreen * 0.08));
        iconDelete.setBackgroundResource(R.drawable.icon_recyle_bin);
        layerButtom.addView(iconDelete);


        //add delete select
        iconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size()+" Selected");
                layoutContainImageSelect.removeAllViews();
            }

        });

        //numberSelectImage
        contextLayer = getApplicationContext();
        numberSelectText = Util.createTextView(contextLayer, (int) (witdhScreen * 0.19), (int) (heightScreen * 0.02), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberSelectText.setText("0 Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        layerButtom.addView(numberSelectText);





        //setOnClick
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listSelectPaht!=null) {
                    if (listSelectPaht.size() < 50) {
                        if(position<images.size()) {
                            listSelectPaht.add(images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size()+" Selected");
                            layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
                            scroll.fullScroll(View.FOCUS_RIGHT);
                        }
                    } else {
                        android.widget.Toast.makeText(getApplicationContext(), "Limit Images", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Needs at least two selected pictures. ACTION_DOWN shrinks the icon to 80% and ACTION_UP
        // restores it and starts copying. Returning true consumes every event on the icon.
        iconNextSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(listSelectPaht.size()>1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        iconNextSelect.setScaleX(0.8f);
                        iconNextSelect.setScaleY(0.8f);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        iconNextSelect.setScaleX(1f);
                        iconNextSelect.setScaleY(1f);

                        // Empties the temp folder first; files are overwritten as basic1..N, so
                        // without this, files from a larger earlier selection (basicN+1 and up)
                        // would remain.
                        Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
                        AppUtil.createAllFolderIfNotExit();
                        // Any earlier dialog is dismissed before a new one is shown, so only one
                        // is ever referenced.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (GalleryActivity.this.progressStatus != null) {
                                    GalleryActivity.this.progressStatus.dismiss();
                                    GalleryActivity.this.progressStatus = null;
                                }
                                GalleryActivity.this.progressStatus = ProgressDialog.show(GalleryActivity.this, "Copying ..", "", true);
                                GalleryActivity.this.progressStatus.show();
                            }
                        });

                        // Copying runs off the main thread; GridChangeActivity opens when it ends.
                        new CopyFile().execute();
                    }
                }else {
                    android.widget.Toast.makeText(getApplicationContext(), "Select more 1 pictures", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

    /**
     * Saves each selected picture as basic1..N in the temp folder. When a bitmap cannot be loaded
     * it posts -1 and stops, yet onPostExecute still runs and opens GridChangeActivity with the
     * files saved up to that point.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            int width = MenuActivity.witdhScreen;
            // The width passed to Util.getBitmapGallery is the screen width capped at 1080: 1440
            // becomes 1080, and 720 stays 720.
            if(width>1080) width = 1080;

            Bitmap bitmapTemp = null;
            for (int i = 0; i < listSelectPaht.size(); i++) {
                // Published before each picture, so with 5 selected and i = 0 the dialog reads
                // "1/5".
                publishProgress(i);
                bitmapTemp = Util.getBitmapGallery(listSelectPaht.get(i), width);
                if(bitmapTemp == null){
                    publishProgress(-1);
                    return null;
                }
                savePhoto(bitmapTemp, i + 1);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (GalleryActivity.this.progressStatus != null) {
                // -1 marks a picture that could not be loaded; the counter is left as it was and a
                // toast is shown.
                if( values[0]!= -1) {
                GalleryActivity.this.progressStatus.setMessage((values[0] + 1) + "/" + listSelectPaht.size());
                }else{
                    Toast.makeText(GalleryActivity.this, "Can't pick phot",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if (GalleryActivity.this.progressStatus != null && GalleryActivity.this.progressStatus.isShowing()) {
                    GalleryActivity.this.progressStatus.dismiss();
                }
            } catch (Exception e) {
            } finally {
                // Cleared in finally, so the field is null even if dismiss throws.
                progressStatus = null;
            }

            final Intent intent = new Intent(GalleryActivity.this, GridChangeActivity.class);
            // Its result comes back to onActivityResult under SELECT_PHOTO_SAVE.
            startActivityForResult(intent, SELECT_PHOTO_SAVE);
        }
    }

    /**
     * Does the same work as CopyFile synchronously on the calling thread, with no progress
     * messages. On a bitmap that cannot be loaded it closes the dialog and stops, keeping the
     * files saved so far.
     */
    public void copyFile(){
        int width = MenuActivity.witdhScreen;
        if(width>1080) width = 1080;

        Bitmap bitmapTemp = null;
        if(listSelectPaht!=null) {
            for (int i = 0; i < listSelectPaht.size(); i++) {
                bitmapTemp = Util.getBitmapGallery(listSelectPaht.get(i), width);
                if(bitmapTemp == null){
                    try {
                        if (progressStatus != null && progressStatus.isShowing()) {
                            progressStatus.dismiss();
                        }
                    } catch (Exception e) {
                    } finally {
                        progressStatus = null;
                    }
                    return;
                }
                savePhoto(bitmapTemp, i + 1);
            }
        }
    }


    //-----------------------------------------------------//

    public String savePhoto(Bitmap inputImage, int index) {
        AppUtil.createAllFolderIfNotExit();
        File sdCard = new File(AppUtil.getPath_ImageTemp());
        File dir = new File(sdCard, "basic" + fromInt(index) + AppConst.prefixImageJPG);
        try {
            FileOutputStream fOut = new FileOutputStream(dir);
            inputImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            scanPhoto(dir.toString());

            Util.recyleBitmap(inputImage);
            return dir.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both GridChangeActivity and EditNewPhotoActivity report under SELECT_PHOTO_SAVE, so each
        // editor result re-enters the same case and can lead to another edit or to the video. A
        // missing index extra counts as 0, which opens the first picture; an index outside the
        // list does nothing.
        if (data != null) {
            switch (requestCode) {
                case SELECT_PHOTO_SAVE:
                    if (resultCode == RESULT_OK) {
                        currentEditImage = data.getIntExtra(KEY_INDEX_NAME, 0);

                        if(currentEditImage == -2){
                            createVideo();
                        }else if(currentEditImage<listSelectPaht.size() ){
                            String path = listSelectPaht.get(currentEditImage);
                            Intent intent = new Intent(this, EditNewPhotoActivity.class);
                            intent.putExtra("link", path);
                            intent.putExtra(KEY_INDEX_NAME, currentEditImage);
                            startActivityForResult(intent, SELECT_PHOTO_SAVE);
                        }
                    }

                    break;

                // A successful result is passed straight back to this activity's caller, and the
                // activity then finishes.
                case 2000:
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Returns while a dialog is showing, so a second call cannot start another ffmpeg run. With at
     * least two pictures, it clears the output temp folder and copies the "image" asset folder
     * into the input path, ignoring any copy failure. It then shows the dialog and runs a single
     * ffmpeg command.
     */
    public void createVideo(){
        if(progressStatus != null && progressStatus.isShowing()){
            return ;
        }
        if(listSelectPaht.size()>1) {
            Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
            AppUtil.createAllFolderIfNotExit();
            try {
                com.zalriRel.collagephoto.Util.doCopyAssets(this, getAssets(), "image", AppUtil.get_PathInput_Image());
            } catch (Exception e) {
            }

            progressStatus = ProgressDialog.show(this, "Copying files..", "", true);
            progressStatus.show();

            //runFFMPEG
            calutationDuration();
            String prefix_Input = AppUtil.getPrefixInputImage();
            String namePath_Out = AppUtil.getPath_Out_Temp("temp_basic1" + ".mp4");
            // duration_frame sets seconds per image: with 1.5 the input rate is "1/1.5" frames per
            // second. "-reinit_filter 0" keeps one filter graph for pictures of different sizes, so
            // fps does not drop earlier pictures; output is resampled to 13 fps and scaled to 480x480.
            // The string is split on single spaces, so the input prefix and output path must contain no spaces.
            String commandString = "-framerate 1/" + duration_frame + " -start_number 0 -reinit_filter 0 -i " + prefix_Input + " -vcodec mpeg4 -q:v 1 -preset ultrafast -pix_fmt yuv420p -vf fps=13,scale=480x480 " + namePath_Out;
            // Only one command is built, so execFFmpegBinary finishes after index 0 and opens the
            // editor.
            String commands[] = commandString.split(" ");
            ArrayList arr = new ArrayList();
            arr.add(commands);
            execFFmpegBinary(0, arr, namePath_Out);
        }else {
            android.widget.Toast.makeText(this, "Select more 1 pictures", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs command index. onFinish either starts the next command or, after the last, closes the
     * dialog and opens EditVideoActivity with the output path and duration. onFailure only marks
     * the command as failed, so the flow only advances through onFinish, and a failed last
     * command opens no editor.
     */
    private void execFFmpegBinary(int index, ArrayList<String[]> arrCommand, String namePath_Out) {
        // Fixed here so the anonymous handler can compare it with the list size in onFinish.
        final int nextIndex = index + 1;
        try {
            FFMPEG.getInstance(this);
            FFMPEG.ffmpeg.execute(arrCommand.get(index), new ExecuteBinaryResponseHandler() {
                // Each command gets its own handler and flag, so onFinish only learns about a
                // failure of that command.
                boolean failed;

                public void onFailure(String s) {
                    failed = true;
                }

                public void onSuccess(String s) {

                }

                public void onProgress(String s) {
                    Log.d("TAG", "Started command : ffmpeg " + s);
                    // The dialog shows the latest line of ffmpeg output.
                    progressStatus.setMessage("Processing\n" + s);
                }

                public void onStart() {
                }

                public void onFinish() {
                    // Only after the last command does the flow close the dialog and then, if
                    // nothing failed, open the video editor.
                    if (nextIndex == arrCommand.size()) {
                        try {
                            if (progressStatus != null && progressStatus.isShowing()) {
                                progressStatus.dismiss();
                            }
                        } catch (Exception e) {
                        } finally {
                            progressStatus = null;
                        }
                        if (failed) {
                            Toast.makeText(GalleryActivity.this, "Can't create video", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent(GalleryActivity.this, EditVideoActivity.class);
                        intent.putExtra("KEY_LINK_VIDEO", namePath_Out);
                        intent.putExtra("KEY_DURATION", duration_frame);
                        startActivity(intent);
                    } else {
                        execFFmpegBinary(nextIndex, arrCommand, namePath_Out);
                    }
                }
            });

        } catch (Exception ex) {
            // ffmpeg did not start: the dialog closes, and no video is made.
            progressStatus.dismiss();
            progressStatus = null;
            Toast.makeText(this, "Can't create video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes into nameFolder/nameDir as a quality-100 JPEG. mkdir creates only the last folder
     * level. Unlike the numbered overload, it neither broadcasts a scan nor recycles the bitmap.
     * Returns the path, or "" on failure.
     */
    public String savePhoto(Bitmap inputImage, String nameFolder, String nameDir) {
        File imageFileFolder = new File(nameFolder);
        imageFileFolder.mkdir();
        File dir = new File(imageFileFolder, nameDir);
        try {
            FileOutputStream fOut = new FileOutputStream(dir);
            inputImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            return dir.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String fromInt(int num) {
        // Plain decimal form used in file names: 12 gives "12".
        return String.valueOf(num);
    }

    public void scanPhoto(String imageFileName) {
        // From API 19 it asks the scanner to scan just this file; older versions broadcast
        // MEDIA_MOUNTED for the external storage root to trigger a wider rescan.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File f = new File(imageFileName);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }


    /**
     * Up to 20 pictures get 1.5 s each and 21 to 50 get 1 s; larger lists keep the default 1 s.
     * Example: 10 pictures give 1.5 s each, so the input is 15 s of pictures.
     */
    public void calutationDuration() {
        duration_frame = 1f;
        if (listSelectPaht.size() <= 20) {
            duration_frame = 1.5f;
        } else if (listSelectPaht.size() <= 50) {
            duration_frame = 1f;
        }
    }


    //layoutContainImageSelect
    public FrameLayout addImageSelect(String path){
        //add Image select
        Context contextLayer = getApplicationContext();
        FrameLayout layer_image = new FrameLayout(contextLayer);
        LinearLayout.LayoutParams lpLayer_image = new LinearLayout.LayoutParams((int) (heightScreen * 0.13), (int) (heightScreen * 0.13));
        lpLayer_image.gravity = Gravity.BOTTOM;
        layer_image.setLayoutParams(lpLayer_image);

        ImageView imgTemp = new ImageView(this);
        FrameLayout.LayoutParams lpImgTemp = new FrameLayout.LayoutParams((int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
        lpImgTemp.gravity = Gravity.BOTTOM;
        imgTemp.setPadding(4, 4, 4, 4);
        imgTemp.setLayoutParams(lpImgTemp);
        layer_image.addView(imgTemp);

        imgTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //load in image
        Glide.with(getApplicationContext()).load(path).placeholder(R.drawable.image_placeholder).centerCrop().into(imgTemp);


        contextLayer=getApplicationContext();
        ImageView imgRemove= new ImageView(contextLayer);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(witdhScreen/20,witdhScreen/20);
        lp.gravity = Gravity.TOP|Gravity.LEFT;
        lp.topMargin=witdhScreen/50;
        lp.leftMargin=witdhScreen/100;
        imgRemove.setLayoutParams(lp);
        imgRemove.setBackgroundResource(R.drawable.icon_remove);
        layer_image.addView(imgRemove);

        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the images before the cell is detached, then removes the cell, drops the
                // path from the selection and updates the counter.
                imgTemp.setBackground(null);
                imgTemp.setImageBitmap(null);
                imgRemove.setBackgroundResource(0);
                layoutContainImageSelect.removeView(layer_image);
                // Removes the first equal path, so with duplicates the entry removed may belong to
                // an earlier cell while the cell just tapped disappears.
                removeStringArray(listSelectPaht,path);
                numberSelectText.setText(listSelectPaht.size()+" Images");
            }
        });

        return layer_image;
    }

    /**
     * Removes only the first path equal to pathRemove. The break is required because continuing a
     * for-each loop after remove would throw ConcurrentModificationException.
     */
    public void removeStringArray(ArrayList<String> listSearch, String pathRemove){
        for(String path : listSearch){
            if(path.equals(pathRemove)){
                listSearch.remove(path);
                break;
            }
        }
    }

    //Load Image
    public void LoadImage() {
        isLoadImage = true;
        checkPermission();
    }

    private void loadImages(){
        startThreadImage(new ImageLoaderRunnable());
    }

    /**
     * As with albums, the previous image loader is stopped and joined first, so only one refills
     * images.
     */
    private void startThreadImage( Runnable runnable){
        stopThreadImage();
        thread_image = new Thread(runnable);
        thread_image.start();
    }

    /**
     * Blocks the caller until the loader reaches its next interruption check or ends.
     */
    private void stopThreadImage(){
        if(thread_image!= null && thread_image.isAlive()){
            thread_image.interrupt();
            try {
                thread_image.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * arg1 defaults to 0 for messages that carry no count.
     */
    private void sendMessageImage(int what){
        sendMessageImage(what, 0);
    }

    private void sendMessageImage(int what, int arg1){
        // Drops the message once onStop has set the handler to null.
        if(handler_image == null) return;
        Message msg = handler_image.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.sendToTarget();
    }

    private class ImageLoaderRunnable implements  Runnable{

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            int countSelected = 0;
            // Only the first load hides the grid; reloads keep the old grid visible until 2002
            // arrives.
            if (adapter_Image == null) {
                sendMessageImage(2001);
            }

            // Ids of pictures flagged selected in the previous list whose files still exist;
            // matching rows in the new query keep that flag.
            HashSet<Long> selectedSet = new HashSet<>();

            if (images != null) {
                File file;
                int count = images.size();
                for (int i= 0; i< count; i++) {
                    Image image = images.get(i);
                    file = new File(image.path);
                    if (file.exists() && image.isSelected) {
                        selectedSet.add(image.id);
                    }
                }
            }

            Cursor cursor;
            try {
                // Limited to the chosen album by bucket display name. A query that throws is
                // handled like a null cursor: message 2005, with images left unchanged.
                cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection_Image,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME +" =?",
                        new String[]{album},
                        MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageImage(2005);
                    return;
                }
            } catch (Exception e) {
                sendMessageImage(2005);
                return;
            }

            ArrayList<Image> tempImages = new ArrayList<>(cursor.getCount());
            long id;
            String name;
            String path;
            boolean select;
            File file;

            // Walks newest first, the reverse of the ascending DATE_ADDED order.
            if (cursor.moveToLast()) {
                do {
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }

                    id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                    name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                    path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));

                    // countSelected counts matching rows before the file check below, so it can
                    // include a row whose file is missing.
                    select = selectedSet.contains(id);
                    if (select) {
                        countSelected++;
                    }

                    /*
                    It may happen that some image file paths are still present in cache,
                    though image file does not exist. These last as long as media
                    scanner is not run again. To avoid get such images the extra check
                    is required.
                     */
                    file = new File(path);
                    // Files missing on disk are skipped, so the grid only lists images that can be
                    // opened.
                    if (file.exists()) {
                        tempImages.add(new Image(id, name, path, select));
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            // As with albums, the image adapter holds this exact list, so it must be cleared and
            // refilled, not replaced, on the main thread.
            runOnUiThread(() -> {
                if (images == null) {
                    images = new ArrayList<>();
                }
                images.clear();

                images.addAll(tempImages);
            });

            // Posted after the refill, both on the main queue, and arg1 carries the count the
            // title shows.
            sendMessageImage(2002, countSelected);
        }
    }

}
