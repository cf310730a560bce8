/*
 * Draws a ring whose coloured arc covers a clamped percentage. setProgress stores the value and
 * invalidates, and onDraw recomputes stroke and bounds from the current size on each pass, so the
 * ring follows layout changes.
 */
package com.zalriRel.libbarcirle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage: a grey background circle and a coloured arc from the top,
 * clockwise, covering progress/100 of the turn.
 */
public class CircularProgressBar extends View {
	private int progress;
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(Color.parseColor("#dddddd"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.parseColor("#1cf2cc"));
	}

	/** Takes 0..100; values outside are clamped. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller side and is centred along the longer one; a zero-sized view
		// draws nothing.
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float stroke = size / 10f;
		backgroundPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);
		// Insetting by half of the stroke, which is a tenth of the side, keeps the thick line
		// inside the view; a 200x100 view gives size 100, stroke 10 and an oval from (55,5) to
		// (145,95).
		float left = (getWidth() - size) / 2f + stroke / 2f;
		float top = (getHeight() - size) / 2f + stroke / 2f;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawArc(oval, 0, 360, false, backgroundPaint);
		// A start of -90 is twelve o'clock; progress 25 sweeps 90 degrees clockwise to three
		// o'clock.
		canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
	}
}
