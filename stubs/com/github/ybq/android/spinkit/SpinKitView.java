package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for the SpinKit library, which no registry serves: only the members this app calls.
 * A plain indeterminate ProgressBar; a Sprite is given through setIndeterminateDrawable.
 */
public class SpinKitView extends ProgressBar {

	public SpinKitView(Context context) {
		super(context);
	}
}
