/*
 * Builds a title-less dialog that cannot be cancelled by back or an outside tap. It holds the
 * caller's circular progress bar, a "Download..." label and a green cancel strip. Tapping the
 * strip dismisses the dialog and clears the static reference. The label of that strip is exposed
 * through the static cancelTextDownload, so callers can change it. Each call replaces both static
 * fields.
 */
package com.zalriRel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalriRel.libbarcirle.CircularProgressBar;

public class DialogMessageDown {
	/**
	 * Points at the label built by the latest createDialogDownload call.
	 */
	public static TextView cancelTextDownload;
	static Dialog dialog;
	static AdView ad;

	public static Dialog createDialogDownload(Context context,
			CircularProgressBar circularProgressBar, int witdh, int height) {

		// Stored in the static field so the cancel click handler can dismiss it later.
		dialog = new Dialog(context, R.style.NewDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_show_music);

		dialog.getWindow().setLayout(witdh, height);

		dialog.setCancelable(false);

		FrameLayout layoutRoot = (FrameLayout) dialog
				.findViewById(R.id.layout_root_dialog);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				witdh, height);
		layoutRoot.setBackgroundResource(R.drawable.corner_background);

		FrameLayout.LayoutParams layout_loadimage = new FrameLayout.LayoutParams(
				(int) (witdh * 0.2), (int) (witdh * 0.2));
		layout_loadimage.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		layout_loadimage.topMargin = (int) (MenuActivity.witdhScreen * 0.03);

		circularProgressBar.setLayoutParams(layout_loadimage);
		layoutRoot.addView(circularProgressBar);

		TextView text_download = new TextView(context);
		FrameLayout.LayoutParams layout_text_download = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_text_download.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// The label starts at 24% of the dialog width from the top, just under the progress bar.
		layout_text_download.topMargin = (int) (witdh * 0.24);
		text_download.setLayoutParams(layout_text_download);
		text_download.setTextAppearance(context,
				android.R.style.TextAppearance_Small);
		text_download.setTextColor(Color.parseColor("#1cf2cc"));
		text_download.setText("Download...");

		layoutRoot.addView(text_download);

		// / layout add & Cancel

		FrameLayout layout_cancel = new FrameLayout(context);
		FrameLayout.LayoutParams layout_cancleLyout = new FrameLayout.LayoutParams(
				(int) (witdh * 0.6), (int) (witdh * 0.1));
		layout_cancel.setBackgroundColor(Color.parseColor("#58c556"));
		layout_cancleLyout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		layout_cancleLyout.bottomMargin = (int) (witdh * 0.03);
		layout_cancel.setLayoutParams(layout_cancleLyout);

		cancelTextDownload = new TextView(context);
		FrameLayout.LayoutParams layout_cancel_text = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_cancel_text.gravity = Gravity.CENTER;
		// / text
		cancelTextDownload.setLayoutParams(layout_cancel_text);
		cancelTextDownload.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		cancelTextDownload.setTextColor(Color.parseColor("#ffffff"));
		cancelTextDownload.setText("Cancel Download");

		layout_cancel.addView(cancelTextDownload);

		layoutRoot.addView(layout_cancel);
		layout_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				} catch (IllegalArgumentException e) {
				} catch (Exception e) {
					dialog = null;
				} finally {
					// The finally block clears the field whatever happens in the try.
					dialog = null;
				}
			}
		});

		return dialog;
	}
}
