/*
 * Draws only a white outline around its bounds while in edit mode; setInEdit stores the flag and
 * invalidates so that onDraw picks it up.
 */
package com.zalriRel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A text sticker. The editor only switches its edit state, shown as a border.
 */
public class BubbleTextView extends View {
	private boolean inEdit;
	private final Paint borderPaint = new Paint();

	public BubbleTextView(Context context) {
		super(context);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The border is 2 dp, scaled by screen density, for example 6 px at density 3.
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (inEdit) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
		}
	}
}
