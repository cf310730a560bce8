package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the RangeBar library, which no registry serves: only the members this app calls.
 * A bar with two thumbs on whole ticks tickStart..tickEnd (interval 1). Dragging moves the nearer
 * thumb tick by tick, the left never past the right, and each move reports the thumb indices and
 * their tick values.
 */
public class RangeBar extends View {

	public interface OnRangeBarChangeListener {
		void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
				String leftPinValue, String rightPinValue);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int tickStart = 0;
	private int tickEnd = 5;
	private int leftIndex = 0;
	private int rightIndex = 5;
	private boolean draggingLeft;
	private OnRangeBarChangeListener listener;

	public RangeBar(Context context) {
		super(context);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the first tick's value; the thumbs go back to both ends. */
	public void setTickStart(int tickStart) {
		this.tickStart = tickStart;
		resetThumbs();
	}

	/** Sets the last tick's value; the thumbs go back to both ends. */
	public void setTickEnd(int tickEnd) {
		this.tickEnd = tickEnd;
		resetThumbs();
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		this.listener = listener;
	}

	private void resetThumbs() {
		leftIndex = 0;
		rightIndex = lastIndex();
		invalidate();
	}

	private int lastIndex() {
		return Math.max(0, tickEnd - tickStart);
	}

	private float radius() {
		return Math.min(getHeight() / 4f, 12 * getResources().getDisplayMetrics().density);
	}

	private float firstX() {
		return getPaddingLeft() + radius();
	}

	private float span() {
		return getWidth() - getPaddingRight() - radius() - firstX();
	}

	private float thumbX(int index) {
		return lastIndex() == 0 ? firstX() : firstX() + span() * index / lastIndex();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float r = radius();
		paint.setStrokeWidth(r / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(firstX(), y, firstX() + span(), y, paint);
		paint.setColor(Color.parseColor("#0099cc"));
		canvas.drawLine(thumbX(leftIndex), y, thumbX(rightIndex), y, paint);
		canvas.drawCircle(thumbX(leftIndex), y, r, paint);
		canvas.drawCircle(thumbX(rightIndex), y, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float toLeft = Math.abs(x - thumbX(leftIndex));
			float toRight = Math.abs(x - thumbX(rightIndex));
			// On one spot, the side the finger lies on decides.
			draggingLeft = toLeft < toRight || (toLeft == toRight && x < thumbX(leftIndex));
		}
		int index = span() <= 0 ? 0 : Math.round((x - firstX()) / span() * lastIndex());
		if (draggingLeft) {
			index = Math.max(0, Math.min(index, rightIndex));
			if (index == leftIndex) {
				return true;
			}
			leftIndex = index;
		} else {
			index = Math.max(leftIndex, Math.min(index, lastIndex()));
			if (index == rightIndex) {
				return true;
			}
			rightIndex = index;
		}
		invalidate();
		if (listener != null) {
			listener.onRangeChangeListener(this, leftIndex, rightIndex,
					String.valueOf(tickStart + leftIndex), String.valueOf(tickStart + rightIndex));
		}
		return true;
	}
}
