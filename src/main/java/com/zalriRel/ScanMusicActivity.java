/*
 * Lets the user browse external storage one folder at a time and pick an audio file, which is
 * handed back to the caller as the activity result. initGrid resolves the start folder, attaches
 * the list adapter and starts a LoadFile task for that folder. Tapping a folder, the path bar or
 * back clears the list and starts another task for the new folder. The shown folder is the static
 * currentRoot, so a later instance in the same process reopens where the last one stopped, if
 * Util.checkExitFile still accepts that path. Picking a file with a known audio extension sets
 * RESULT_OK with its URI, path and name, then finishes.
 */
package com.zalriRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriRel.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ScanMusicActivity extends Activity {
	public static int width, height;
	FrameLayout layoutRoot;
	TextView text_directio_root;
	ArrayList<File> listDirectionCurrent = new ArrayList<File>();
	CustomGridScan adapter;
	/**
	 * Static, so it outlives each activity instance; LoadFile compares against it to drop entries
	 * from a folder that is no longer open.
	 */
	static File currentRoot;
	/**
	 * The storage root for this instance. Going up stops here, and at this folder the path bar and
	 * back key close the screen instead.
	 */
	File rootFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scan_music);

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		
		layoutRoot=(FrameLayout) this.findViewById(R.id.layout_root);
		
		initTitle();
		initGrid();
		
	}
	public void initTitle(){
		// The dark bar is height/18 tall; on a 1920 px screen it is 106 px, with a y argument of
		// -960 + 53 = -907.
		FrameLayout dv=Util.createLayer(this, 0, -height/2+height/36, width, height/18);
		dv.setBackgroundColor(Color.parseColor("#282828"));
		layoutRoot.addView(dv);
		
		final FrameLayout layoutDirectionRoot=Util.createLayer(this, 0, -height/2+height/18+height/30, width,height/15);
		layoutDirectionRoot.setBackgroundColor(Color.parseColor("#dde7eb"));
		layoutRoot.addView(layoutDirectionRoot);
		
		text_directio_root=Util.createTextViewCenter(this, 0, 0, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		text_directio_root.setTextColor(Color.parseColor("#7f8688"));
		text_directio_root.setTextSize(18);
		layoutDirectionRoot.addView(text_directio_root);
		// Tapping the path bar goes up one folder, or closes the screen at the storage root
		layoutDirectionRoot.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	               
	            	layoutDirectionRoot.setBackgroundColor(Color.parseColor("#d6f893"));
	               break;
	            case MotionEvent.ACTION_UP:
	            	 layoutDirectionRoot.setBackgroundColor(Color.parseColor("#dde7eb"));
	            	 // Paths are compared as strings; when they match, the screen is showing the
	            	 // storage root.
	            	 if(rootFile.getPath().equals(currentRoot.getPath())){
	            		 finish();
	            	 }else{
	            		 File rootNew=currentRoot.getParentFile();
	            		 listDirectionCurrent.clear();
	            		 adapter.notifyDataSetChanged();
	            		 // currentRoot is set only after execute returns. That still comes before
	            		 // any onProgressUpdate, because those are posted to this same main
	            		 // thread.
	            		 new LoadFile(rootNew).execute();
	            		 currentRoot=rootNew;
	            		 text_directio_root.setText(currentRoot.getPath());
	            	 }
	               break;
	         }
				return true;
			}
		});
	}
	@Override
	public void onBackPressed() {
		// This is the same up-one-folder step as the path bar; the system back action runs only at
		// the storage root.
		if(rootFile.getPath().equals(currentRoot.getPath())){
       		super.onBackPressed();
       	 }else{
       		 File rootNew=currentRoot.getParentFile();
       		 listDirectionCurrent.clear();
       		 adapter.notifyDataSetChanged();
       		 new LoadFile(rootNew).execute();
       		 currentRoot=rootNew;
       		 text_directio_root.setText(currentRoot.getPath());
       	 }
	}
	public void initGrid(){
		ListView gridView=new ListView(this);
		// The list fills the width and the height left after both bars: on a 1920 px screen that
		// is 1920 - 106 - 128 = 1686 px, centred, with a 115 px top margin.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(1*width, height-height/18-height/15);
		params.gravity=Gravity.CENTER;
		params.topMargin=(int)(height*0.06);
		gridView.setLayoutParams(params);
		layoutRoot.addView(gridView);
		String path=Environment.getExternalStorageDirectory().getPath();
		
		rootFile=new File(path);
		// A remembered folder is reused unless Util.checkExitFile reports false for it; in that
		// case browsing restarts at the storage root.
		if(currentRoot==null){
			currentRoot=rootFile;
		}else{
			if(Util.checkExitFile(currentRoot.getPath())==false){
				currentRoot=rootFile;
			}
		}
		text_directio_root.setText(currentRoot.getPath());
		adapter=new CustomGridScan(this, listDirectionCurrent, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For a folder, currentRoot moves before the task starts, so the new task's
				// entries pass the folder check in onProgressUpdate.
				if(listDirectionCurrent.get(position).isDirectory()){
					currentRoot=listDirectionCurrent.get(position);
					 listDirectionCurrent.clear();
	        		 adapter.notifyDataSetChanged();
	        		 new LoadFile(currentRoot).execute();
	        		 text_directio_root.setText(currentRoot.getPath());
				}else{
					// Storing the parent makes a later visit start in this file's folder, whether
					// or not the file is accepted.
					currentRoot=listDirectionCurrent.get(position).getParentFile();
					String name=listDirectionCurrent.get(position).getName();
					// Extensions are matched as substrings anywhere in the name.
					if(name.contains(".mp3") || name.contains(".aac") || name.contains(".m4a") || name.contains(".3gp")
							|| name.contains(".ogg") || name.contains(".wav")){
						Intent data=new Intent();
						data.setData(android.net.Uri.fromFile(listDirectionCurrent.get(position)));
						data.putExtra("link_audio", listDirectionCurrent.get(position).getPath());
						data.putExtra("name_audio", listDirectionCurrent.get(position).getName());
						// The result carries the file URI as its data, plus link_audio (the full
						// path) and name_audio (the file name) extras.
						setResult(RESULT_OK, data);
						finish();
					}else{
						Toast.makeText(ScanMusicActivity.this, "Don't support format", Toast.LENGTH_SHORT).show();
					}
					
				}
				
				
			}
		});
		 new LoadFile(currentRoot).execute();
	}
	/**
	 * Collects every entry of the folder in listFiles order; a null listing (missing or unreadable
	 * folder) gives an empty list.
	 */
	public ArrayList<File> getfile(File rootFile){
	   	ArrayList<File> listItem=new ArrayList<File>();
	   	File listTemp[]=rootFile.listFiles();
	   	if(listTemp!=null)
	   	if(listTemp.length>0){
	   		for (int i = 0; i < listTemp.length; i++) {
	   			listItem.add(listTemp[i]);
			}
	   		
	   	}
	   	return listItem;
	   }
	// Lists the entries of a folder in the background, adding each one to the list as it is found
	public class LoadFile extends AsyncTask<File, File, Void>{
        /**
         * The folder this task lists; onProgressUpdate compares it with currentRoot.
         */
        File root;
        
		public LoadFile(File root) {
			super();
			this.root = root;
		}
		
		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// A listing of a folder that is no longer open adds nothing.
			if (!root.equals(currentRoot))
				return;
			// Entries are appended, so the list keeps listFiles order, and the adapter is notified
			// after each one.
			listDirectionCurrent.add(values[0]);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(File... params) {
			// Nothing is filtered here: folders and files of every type are published, and a null
			// result publishes nothing.
			File[] listTemp=root.listFiles();
			if(listTemp!=null)
				if(listTemp.length>0){
					for (int i = 0; i < listTemp.length; i++) {
						publishProgress(listTemp[i]);
					}
					
	}
			
			return null;
		}
		
	}
}
