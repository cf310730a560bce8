package com.zalriRel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One picture sticker over the photo. The view fills its parent; the bitmap starts centred at
 * half the view's smaller side and is moved, turned and scaled around its own centre. While in
 * edit it shows a border and a delete handle at the bitmap's top-left corner. Touches that miss
 * both return false, so the views below get them.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onEditText(StickerView stickerView);

		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	private Bitmap bitmap;
	private OperationListener listener;
	private boolean inEdit;
	// Offset of the bitmap centre from the view centre, turn in degrees, and the user's zoom.
	private float offsetX, offsetY, angle, scale = 1f;
	private float lastX, lastY;
	private boolean dragging, deleteDown;
	private final float handleRadius;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** infor and the flag belong to text stickers, which the editor does not make: they are not used. */
	public StickerView(Context context, InforEditTextView infor, boolean textSticker) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		handleRadius = 12 * density;
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(2 * density);
		handlePaint.setColor(Color.RED);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void moveXY(int dx, int dy) {
		offsetX += dx;
		offsetY += dy;
		invalidate();
	}

	public void rotate(int degrees) {
		angle += degrees;
		invalidate();
	}

	public void zoom(float factor) {
		scale *= factor;
		invalidate();
	}

	/** Maps bitmap pixels to view pixels. */
	private Matrix stickerMatrix() {
		Matrix m = new Matrix();
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		float side = Math.min(getWidth(), getHeight());
		float s = scale * (side > 0 ? side / 2f / Math.max(bw, bh) : 1f);
		m.postTranslate(-bw / 2f, -bh / 2f);
		m.postScale(s, s);
		m.postRotate(angle);
		m.postTranslate(getWidth() / 2f + offsetX, getHeight() / 2f + offsetY);
		return m;
	}

	/** The bitmap's corners in view pixels, clockwise from top-left. */
	private float[] corners() {
		float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
		stickerMatrix().mapPoints(pts);
		return pts;
	}

	private boolean onHandle(float x, float y) {
		float[] pts = corners();
		return inEdit && Math.hypot(x - pts[0], y - pts[1]) <= handleRadius;
	}

	private boolean onBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		if (!stickerMatrix().invert(inverse)) {
			return false;
		}
		float[] p = {x, y};
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, stickerMatrix(), bitmapPaint);
		if (inEdit) {
			float[] pts = corners();
			for (int i = 0; i < 4; i++) {
				int j = (i + 1) % 4;
				canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], linePaint);
			}
			canvas.drawCircle(pts[0], pts[1], handleRadius, handlePaint);
			float d = handleRadius / 2f;
			canvas.drawLine(pts[0] - d, pts[1] - d, pts[0] + d, pts[1] + d, linePaint);
			canvas.drawLine(pts[0] - d, pts[1] + d, pts[0] + d, pts[1] - d, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (bitmap == null) {
					return false;
				}
				if (onHandle(x, y)) {
					deleteDown = true;
					return true;
				}
				if (!onBitmap(x, y)) {
					return false;
				}
				dragging = true;
				lastX = x;
				lastY = y;
				if (listener != null) {
					listener.onEdit(this);
					listener.onTop(this);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					offsetX += x - lastX;
					offsetY += y - lastY;
					lastX = x;
					lastY = y;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (deleteDown && onHandle(x, y) && listener != null) {
					listener.onDeleteClick();
				}
				deleteDown = false;
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				deleteDown = false;
				dragging = false;
				return true;
		}
		return true;
	}
}
