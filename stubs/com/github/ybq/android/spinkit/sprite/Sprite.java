package com.github.ybq.android.spinkit.sprite;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SpinKit library's Sprite, which no registry serves: only the members this app
 * calls. The base of the dot drawables: a grey fill paint.
 */
public abstract class Sprite extends Drawable {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Sprite() {
		paint.setColor(Color.GRAY);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
