package com.zalriRel;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The GPU this host lacks: @Config(shadows = ShadowGPUImage.class), and glEs2 before the editor
 * opens. Filters are set and adjusted but not drawn: the "filtered" picture is the one given.
 */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {
	@RealObject
	private GPUImage real;

	/** GPUImage refuses to start unless the device reports OpenGL ES 2.0. */
	public static void glEs2(Context context) {
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
	}

	/** The real one waits forever for a GL thread. */
	@Implementation
	protected Bitmap getBitmapWithFilterApplied() {
		return ReflectionHelpers.getField(real, "currentBitmap");
	}
}
