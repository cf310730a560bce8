package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for the SpinKit library's ThreeBounce, which no registry serves: only the members this
 * app calls. Three dots in a row that swell in turn as the ProgressBar steps the level.
 */
public class ThreeBounce extends Sprite {

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float cell = Math.min(b.width() / 3f, b.height());
		float phase = getLevel() / 10000f;
		for (int i = 0; i < 3; i++) {
			float scale = 0.3f + 0.7f * (float) Math.abs(Math.sin(Math.PI * (phase - i / 3f)));
			canvas.drawCircle(b.exactCenterX() + (i - 1) * cell, b.exactCenterY(), cell / 2 * scale, paint);
		}
	}
}
