/*
 * Keeps a single shared ProgressDialog. getNewIntast dismisses and drops any dialog already
 * showing, then creates a spinner dialog with the given message and cancel setting and shows it.
 * dimissedDialog dismisses it and clears the field.
 */
package com.zalriRel;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogLoading {
	public static ProgressDialog progressStatus;

	public static ProgressDialog getNewIntast(Context mContext,
			String contentText, boolean isCancel) {
		try {
			if (progressStatus != null && progressStatus.isShowing()) {
				progressStatus.dismiss();
			}
		} catch (Exception e) {

		} finally {
			// The field is nulled even if dismiss throws, so a new dialog is always built below.
			progressStatus = null;
		}

		if (progressStatus == null) {
			progressStatus = new ProgressDialog(mContext, R.style.MyTheme);

		}

		progressStatus.setMessage(contentText);
		progressStatus
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!progressStatus.isShowing()) {
			progressStatus.show();
		}
		progressStatus.setCancelable(isCancel);
		return progressStatus;
	}

	public static void dimissedDialog() {
		try {
			if (progressStatus != null && progressStatus.isShowing()) {
				progressStatus.dismiss();
			}
		} catch (Exception e) {
		} finally {
			progressStatus = null;
		}
	}

}
