package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Android Image Cropper library, which no registry serves: only the members this
 * app calls. The cropped image's Uri is the result Intent's data.
 */
public final class CropImage {

	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

	private CropImage() {
	}

	/** Null for a null Intent. */
	public static ActivityResult getActivityResult(Intent data) {
		return data == null ? null : new ActivityResult(data.getData());
	}

	public static final class ActivityResult {

		private final Uri uri;

		ActivityResult(Uri uri) {
			this.uri = uri;
		}

		public Uri getUri() {
			return uri;
		}
	}
}
