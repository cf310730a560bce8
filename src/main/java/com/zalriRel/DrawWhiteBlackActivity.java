/*
 * Loads a local image and lets the user brush over a black-and-white copy of it to build a mask,
 * showing the combined result live. onCreate records the screen size and initLayout builds a
 * radius seek bar, a mode button and a stack of frames; when Glide delivers the bitmap, the stack
 * is sized to the image's aspect ratio and the two drawing views are created. Dragging on DrawView
 * changes its editable bitmap and echoes circles on DrawView2. After each move or lift, DrawView
 * snapshots itself, combines the snapshot with the gray bitmap and places the result in imageMask.
 */
package com.zalriRel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalriRel.lib.Util;

import java.io.File;

public class DrawWhiteBlackActivity extends Activity {

	/**
	 * Static screen size, filled in onCreate before initLayout runs; both initLayout and the Glide
	 * callback read it to size views.
	 */
	public static int witdhScreen;
	public static int heightScreen;
	FrameLayout layoutRoot;
	String linkImage = "";
	FrameLayout layoutDesin;
	FrameLayout layoutViewMask, layoutBother;
	ImageView imageSource, imageMask;
	DrawView drawImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both window settings are applied before setContentView, which requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_edit_video);

		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();

		layoutRoot = (FrameLayout) findViewById(R.id.layout_root);

		// The extra is a file path, loaded below through Uri.fromFile.
		linkImage = getIntent().getStringExtra("linkimage");
		initLayout();

	}

	public void initLayout() {
		SeekBar seekBarRadius = new SeekBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DrawWhiteBlackActivity.witdhScreen,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;

		layoutRoot.addView(seekBarRadius, params);

		seekBarRadius.setMax(100);

		seekBarRadius.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Seek range 0..100 maps to a brush radius of 30..130 pixels. Before the image has
				// loaded there is no brush yet.
				if (drawImg != null)
					drawImg.setRadius(progress + 30);
			}
		});
		// Toggles DrawView between erasing its bitmap and painting black on it; the null check
		// covers taps before the image has loaded.
		Button brushModeButton = new Button(this);

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(500, 200);
		params2.gravity = Gravity.BOTTOM;
		brushModeButton.setLayoutParams(params2);
		layoutRoot.addView(brushModeButton);
		brushModeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawImg != null)
					drawImg.setClear();

			}
		});

		// Children added later draw on top: imageSource at the bottom, then layoutViewMask holding
		// DrawView, layoutBother holding DrawView2, and imageMask on top.
		layoutDesin = new FrameLayout(this);
		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(witdhScreen, witdhScreen * 4 / 3);
		params5.gravity = Gravity.TOP;
		layoutRoot.addView(layoutDesin);

		imageSource = new ImageView(this);
		layoutDesin.addView(imageSource);

		layoutViewMask = new FrameLayout(this);
		layoutDesin.addView(layoutViewMask);

		layoutBother = new FrameLayout(this);
		layoutDesin.addView(layoutBother);

		imageMask = new ImageView(this);
		layoutDesin.addView(imageMask);

		Glide.with(DrawWhiteBlackActivity.this).load(Uri.fromFile(new File(linkImage))).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
						// Landscape images fill the screen width: a 3000x2000 bitmap gives
						// proportion 1.5, so on a 1080-wide screen everything is 1080x720.
						// Otherwise the height is the screen width, so 2000x3000 gives 720x1080.
						float proportion = (float) bitmap.getWidth() / (float) bitmap.getHeight();
						int with, heght;
						if (proportion > 1) {
							FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
									DrawWhiteBlackActivity.witdhScreen, (int) (DrawWhiteBlackActivity.witdhScreen
											/ proportion));
							params1.gravity = Gravity.CENTER;
							layoutDesin.setLayoutParams(params1);
							layoutViewMask.setLayoutParams(params1);
							layoutBother.setLayoutParams(params1);
							imageSource.setLayoutParams(params1);
							imageMask.setLayoutParams(params1);

							imageSource.setImageBitmap(bitmap);
							with = DrawWhiteBlackActivity.witdhScreen;
							heght = (int) (DrawWhiteBlackActivity.witdhScreen / proportion);
						} else {
							FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
									(int) (DrawWhiteBlackActivity.witdhScreen * proportion),
									DrawWhiteBlackActivity.witdhScreen);
							params1.gravity = Gravity.CENTER;
							layoutDesin.setLayoutParams(params1);
							layoutViewMask.setLayoutParams(params1);
							layoutBother.setLayoutParams(params1);
							imageSource.setLayoutParams(params1);
							imageMask.setLayoutParams(params1);
							imageSource.setImageBitmap(bitmap);
							with = (int) (DrawWhiteBlackActivity.witdhScreen * proportion);
							heght = DrawWhiteBlackActivity.witdhScreen;
						}

						// The black-and-white copy becomes DrawView's starting bitmap and the
						// source image that the mask is applied to.
						Bitmap bmMaskImgSticker = Util.whiteblackBitmap(bitmap);
						// DrawView2 is built first because DrawView takes it as its shape and
						// echoes every move onto it.
						DrawView2 draw2 = new DrawView2(DrawWhiteBlackActivity.this, imageMask, with, heght);

						layoutBother.addView(draw2);

						drawImg = new DrawView(DrawWhiteBlackActivity.this, draw2, imageMask, bmMaskImgSticker, with,
								heght);

						FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(with, heght);
						drawImg.setLayoutParams(params1);
						layoutViewMask.addView(drawImg);

					}
				});
	}

	/**
	 * Shows the trail of the current drag as blue filled circles, collected in circlePath and
	 * cleared when the finger lifts.
	 */
	public class DrawView2 extends View {
		private int x = 0;
		private int y = 0;
		int radius;
		private final Paint paintColor = new Paint();
		Bitmap bitmap;
		Paint circlePaint;
		boolean clear = true;

		public void setClear() {
			clear = !clear;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		Path circlePath;
		DrawView drawImg;
		Canvas bitmapCanvas;
		ImageView imageMask;
		boolean draw;

		public DrawView2(Context context, ImageView imageMask, int with, int heght) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);

			this.imageMask = imageMask;

			bitmap = Bitmap.createBitmap(with, heght, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas();
			bitmapCanvas.setBitmap(bitmap);
			bitmapCanvas.drawColor(0);
			bitmapCanvas.drawBitmap(bitmap, 0, 0, null);

			circlePath = new Path();
			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(Color.BLUE);
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setStrokeJoin(Paint.Join.MITER);
			circlePaint.setStrokeWidth(60f);

			paintColor.setColor(Color.BLUE);
			paintColor.setStyle(Paint.Style.FILL);
			paintColor.setAntiAlias(true);
		}

		@Override
		public void onDraw(Canvas canvas) {
			canvas.drawPath(circlePath, paintColor);
		}

		/**
		 * Adds a circle without resetting the path, so the trail grows with each move until
		 * clearUp.
		 */
		public void drawCirle(int x, int y, int radius) {
			circlePath.addCircle(x, y, radius, Direction.CW);
			invalidate();
		}

		/**
		 * Only empties the path; the caller has to invalidate, as onTouch does right after.
		 */
		public void clearUp() {
			circlePath.reset();
		}
	}

	/**
	 * Holds an editable copy of the gray bitmap in bitmap, drawn through bitmapCanvas. Touches
	 * erase or paint circles of the current radius into it, and its own alpha is kept at 0 so only
	 * imageMask shows the outcome.
	 */
	public class DrawView extends View implements OnTouchListener {
		private int x = 0;
		private int y = 0;
		Bitmap bitmapGray;
		private final Paint paint = new Paint();
		private final Paint paintColor = new Paint();
		private final Paint eraserPaint = new Paint();
		Bitmap bitmap;
		Paint circlePaint;
		boolean clear = true;
		int radius = 30;

		public void setClear() {
			clear = !clear;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		Path circlePath;
		Canvas bitmapCanvas;
		ImageView imageMask;
		DrawView2 shape;
		DrawView drawImg;
		boolean draw;

		public DrawView(Context context, DrawView2 shape, ImageView imageMask, Bitmap bmMaskImgSticker, int with,
				int heght) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			this.setOnTouchListener(this);
			this.shape = shape;
			this.imageMask = imageMask;
			bitmapGray = Util.getResizedBitmap(bmMaskImgSticker, heght, with);
			bitmap = Bitmap.createBitmap(with, heght, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas();
			bitmapCanvas.setBitmap(bitmap);
			bitmapCanvas.drawColor(0);
			// The working bitmap starts as the resized gray image, so nothing is masked out until
			// the user draws.
			bitmapCanvas.drawBitmap(bitmapGray, 0, 0, null);

			circlePath = new Path();
			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(Color.BLUE);
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setStrokeJoin(Paint.Join.MITER);
			circlePaint.setStrokeWidth(4f);
			// The CLEAR transfer mode makes every pixel this paint touches fully transparent in
			// bitmap, which is how erasing works.
			eraserPaint.setAlpha(0);
			eraserPaint.setStrokeJoin(Paint.Join.ROUND);
			eraserPaint.setStrokeCap(Paint.Cap.ROUND);
			eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			eraserPaint.setAntiAlias(true);

			paintColor.setColor(Color.BLACK);
			paintColor.setAntiAlias(true);
		}

		Bitmap mask, maskResu;
		boolean flag_edit;

		@Override
		public void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, 0, 0, paint);

			// draw stays true after the first move, so every later redraw stamps the circle again
			// at the last touch point, erasing in clear mode or painting black otherwise.
			if (clear) {
				if (draw)
					bitmapCanvas.drawCircle(x, y, radius, eraserPaint);
			} else {
				if (draw)
					bitmapCanvas.drawCircle(x, y, radius, paintColor);
			}

			// The circle outline at the finger, reset on lift so it disappears when the drag ends.
			canvas.drawPath(circlePath, circlePaint);

			// Recomputes the clipped result only once after each move or lift, since onTouch resets
			// flag_edit; other redraws skip the work.
			if (!flag_edit) {
				flag_edit = true;
				// The view is briefly made opaque so the snapshot captures its pixels, then turned
				// transparent again so it stays invisible on screen.
				setAlpha(1);
				mask = Util.getBitmapFromView(this);
				setAlpha(0);
				maskResu = Util.CreateClippingMark_IN(bitmapGray, mask);
				imageMask.setImageBitmap(maskResu);
			}

		}

		public boolean onTouch(View view, MotionEvent event) {
			x = (int) event.getX();
			y = (int) event.getY();

			// A move marks the mask for rebuilding, erases at the new point, moves the outline and
			// extends DrawView2's trail.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				flag_edit = false;
				bitmapCanvas.drawCircle(x, y, radius, eraserPaint);

				circlePath.reset();
				circlePath.addCircle(x, y, radius, Direction.CW);
				shape.drawCirle(x, y, radius);
				draw = true;
				invalidate();
			}
			// On lift both outlines are cleared and one more rebuild is requested so the final
			// stroke reaches imageMask.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				flag_edit = false;
				circlePath.reset();
				invalidate();
				shape.clearUp();
				shape.invalidate();
			}

			// Returning true claims the gesture, so move and up events keep arriving after the
			// down.
			return true;
		}
	}

}
