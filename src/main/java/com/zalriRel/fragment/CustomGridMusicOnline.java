/*
 * Adapts a list of track names to rows of R.layout.music_online_item_list, each with a name, an
 * image and a download button. getView reuses rows through a ViewHolder tag, then sizes the
 * download button by whether Util.checkExitFile accepts the path AppUtil.get_Path_Music builds
 * from the name: zero size hides it, otherwise it gets myTockDel. On release, myTockDel finds the
 * row's position in its ListView, builds the server link for that name and starts a
 * DownloadFileMusic task tied to a progress dialog. Dismissing that dialog before the task reports
 * it is finished cancels the download.
 */
package com.zalriRel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriRel.AppUtil;
import com.zalriRel.ListMusicActivity;
import com.zalriRel.R;
import com.zalriRel.lib.Util;

import java.util.ArrayList;

public class CustomGridMusicOnline extends BaseAdapter {
	private Context mContext;
	private final ArrayList<String> imageLink;
	private LayoutInflater mInflater;
	boolean change;
	AssetManager manager;

	public CustomGridMusicOnline(Context c, ArrayList<String> letters, boolean change) {
		mContext = c;
		this.change = change;
		this.imageLink = letters;
		manager = mContext.getAssets();
		mInflater = LayoutInflater.from(c);

	}

	@Override
	public int getCount() {
		// The list is kept by reference, so the count follows whatever the caller's list holds at
		// the time of the call.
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

		ViewHolder holder = null;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			convertView = new View(mContext);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.music_online_item_list, parent, false);

			holder = new ViewHolder();
			holder.imageframe = (ImageView) convertView
					.findViewById(R.id.grid_image);
			holder.imagedownload = (ImageView) convertView
					.findViewById(R.id.download_online_btn);
			holder.textGrid = (TextView) convertView
					.findViewById(R.id.grid_text);

			holder.imageframe.getLayoutParams().width = (int) (ListMusicActivity.width*0.1);
			holder.imageframe.getLayoutParams().height = (int) (ListMusicActivity.width*0.1);
			// This 7% size only stands until the check after the branch, which sets the button to
			// 0 or to 10% for every row: with a width of 1080, 75 becomes 0 or 108.
			holder.imagedownload.getLayoutParams().width = (int) (ListMusicActivity.width*0.07);
			holder.imagedownload.getLayoutParams().height =(int) (ListMusicActivity.width*0.07);

			holder.textGrid.setText(imageLink.get(position));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

			holder.imageframe.getLayoutParams().width = (int) (ListMusicActivity.width*0.1);
			holder.imageframe.getLayoutParams().height = (int) (ListMusicActivity.width*0.1);
			

			holder.textGrid.setText(imageLink.get(position));

		}
		// Runs for fresh and recycled rows alike, so a row whose track now passes the file check
		// has its button hidden even when the view was first built for a track that did not.
		if(Util.checkExitFile(AppUtil
				.get_Path_Music(imageLink.get(position))))
		{
			holder.imagedownload.getLayoutParams()
			.width =0;
	holder.imagedownload.getLayoutParams()
			.height = 0;
		}else
		{
			holder.imagedownload.getLayoutParams()
			.width = (int) (ListMusicActivity.width*0.1);
	holder.imagedownload.getLayoutParams()
			.height = (int) (ListMusicActivity.width*0.1);
			// The listener is set only on this branch; a hidden button keeps any listener it had,
			// but with zero size it cannot be touched.
			holder.imagedownload.setOnTouchListener(myTockDel);
		}
		return convertView;
	}

	protected class ViewHolder {

		public ImageView imageframe,imagedownload;
		public TextView textGrid;
	}

	public void changeColor(ImageView bttn, Bitmap bmImg) {
		Drawable draw = bttn.getDrawable().getCurrent();
		draw.setColorFilter(Color.parseColor("#d3d3d3"),
				PorterDuff.Mode.SRC_ATOP);
		bttn.setBackgroundDrawable(draw);

	}

	/**
	 * Shared by every download button; it works out which track was touched from the view tree,
	 * not from state captured when the row was bound.
	 */
	private View.OnTouchListener myTockDel = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returning true at the end claims the whole gesture, so this view receives the cancel
			// or release that follows the down.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {

				v.setBackgroundColor(Color.parseColor("#e6f131"));
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// The list took the gesture (a scroll): the button looks as before, and nothing
				// is downloaded.
				v.setBackgroundColor(0);
				v.setBackgroundResource(R.drawable.icon_download_online);
				break;
			}
			case MotionEvent.ACTION_UP: {
				v.setBackgroundColor(0);
				v.setBackgroundResource(R.drawable.icon_download_online);
				// The button must be a direct child of the row and the row a direct child of the
				// ListView, or these casts fail; the position is looked up at release time, so a
				// recycled row maps to the track it shows now.
				View vwParentRow = (View) v.getParent();
				ListView lv_list = (ListView) vwParentRow.getParent();
				final int position = lv_list
						.getPositionForView(vwParentRow);

				final ProgressDialog mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog
						.setMessage("Downloading file. Please wait...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setMax(100);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Cancelable, so the back key dismisses the dialog and reaches the dismiss
				// listener set below.
				mProgressDialog.setCancelable(true);
				// The track name is percent-encoded, so a '#', '&', '%' or a non-ASCII letter stays
				// part of the name.
				String linkMusic = AppUtil
						.getURL_SEVER_MUSIC_DATA(Uri.encode(imageLink.get(position)));

				// The task receives the encoded link for the download and the plain track name,
				// along with this adapter and the dialog.
				final DownloadFileMusic downloader = new DownloadFileMusic(
						mContext,CustomGridMusicOnline.this, mProgressDialog,
						linkMusic, imageLink.get(position));
				downloader.execute();
				// Attached right after execute is safe because AsyncTask delivers completion on
				// the main thread only after this handler returns. A dismiss while isFinish() is
				// false stops the task through cancelDow and shows a short toast.
				mProgressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (!downloader.isFinish()) {
									downloader.cancelDow();
									Toast.makeText(
											mContext,
											"Download is canceled",
											Toast.LENGTH_SHORT).show();
								}

							}
						});

			}

			}

			return true;
		}
	};
}
