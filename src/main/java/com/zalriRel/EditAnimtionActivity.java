package com.zalriRel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows the image it is given in "KEY_LINK_VIDEO" (a crop result of the photo viewer).
 */
public class EditAnimtionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		Glide.with(this).load(new File(getIntent().getStringExtra("KEY_LINK_VIDEO"))).into(image);
	}
}
