/*
 * Maps each FilterType to a ready GPUImage filter and lets one slider value drive that filter's
 * main parameter. createFilterForType builds a new filter on every call: colour looks go through
 * look, and blends go through blend, which supplies a generated gradient as the second image; NONE
 * and any type without a case get a plain pass-through GPUImageFilter. FilterAdjuster wraps one
 * filter, checks its class against a fixed list in order and sets the first matching parameter,
 * mapped linearly from the 0..255 value; a filter that matches none of the classes is left
 * unchanged.
 */
package com.zalriRel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The photo editor's effects: one GPUImage filter per FilterType, and an adjuster that maps a
 * 0..100 strength to the filter's main parameter. A type's name is also its icon asset name.
 */
public class GPUImageFilterTools {

	/**
	 * A constant without its own case in createFilterForType falls to the default and shows the
	 * image unfiltered.
	 */
	public enum FilterType {
		NONE, CONTRAST, BRIGHTNESS, EXPOSURE, GRAYSCALE, HUE, MONOCHROME, PIXELATION, POSTERIZE,
		SATURATION, SEPIA, SHARPEN, SOBEL_EDGE_DETECTION, TONE_CURVE, VIGNETTE, WHITE_BALANCE,
		STRECHT, OIL1, CARTOON1, CARTOON2, CARTOON3, CARTOON4,
		I_1977, I_AMARO, I_BRANNAN, I_INKWELL, I_LORDKELVIN, I_RISE, I_SIERRA, I_VALENCIA, LOOKUP_AMATORKA,
		BLEND_ADD, BLEND_ALPHA, BLEND_COLOR, BLEND_COLOR_DODGE, BLEND_DISSOLVE
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
			case CONTRAST: return new GPUImageContrastFilter(1.5f);
			case BRIGHTNESS: return new GPUImageBrightnessFilter(0.2f);
			// Exposure 0 leaves the picture unchanged until the adjuster moves it.
			case EXPOSURE: return new GPUImageExposureFilter(0f);
			case GRAYSCALE: return new GPUImageGrayscaleFilter();
			case HUE: return new GPUImageHueFilter(90f);
			case MONOCHROME: return new GPUImageMonochromeFilter(1f, new float[]{0.6f, 0.45f, 0.3f, 1f});
			case PIXELATION: return new GPUImagePixelationFilter();
			// Ten colour levels per channel at first; the adjuster can set 1 to 50.
			case POSTERIZE: return new GPUImagePosterizeFilter(10);
			case SATURATION: return new GPUImageSaturationFilter(1.5f);
			case SEPIA: return new GPUImageSepiaToneFilter();
			case SHARPEN: return new GPUImageSharpenFilter(2f);
			case SOBEL_EDGE_DETECTION: return new GPUImageSobelEdgeDetectionFilter();
			case TONE_CURVE:
				// A gentle S-curve: darker shadows, brighter highlights.
				GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
				// The curve runs through (0.25, 0.18) and (0.75, 0.84) while keeping 0, 0.5 and 1
				// fixed, so mid grey is unchanged.
				curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0f, 0f), new PointF(0.25f, 0.18f),
						new PointF(0.5f, 0.5f), new PointF(0.75f, 0.84f), new PointF(1f, 1f)});
				return curve;
			// Black vignette centred in the image, starting at 0.3 and fully dark at 0.75 of the
			// distance from the centre.
			case VIGNETTE: return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
			case WHITE_BALANCE: return new GPUImageWhiteBalanceFilter(5000f, 0f);
			// Bulge of radius 0.5 and scale 0.5 at the image centre.
			case STRECHT: return new GPUImageBulgeDistortionFilter(0.5f, 0.5f, new PointF(0.5f, 0.5f));
			case OIL1: return new GPUImageKuwaharaFilter(4);
			case CARTOON1: return new GPUImageToonFilter(0.3f, 12f);
			case CARTOON2: return new GPUImageSmoothToonFilter();
			// The trailing braces make an anonymous subclass; it is still a GPUImageToonFilter, so
			// the adjuster handles it exactly like CARTOON1.
			case CARTOON3: return new GPUImageToonFilter(0.2f, 6f) {};
			case CARTOON4:
				// Smooth toon with blur size 2 and only 5 quantization levels, giving flatter
				// colour areas than CARTOON2.
				GPUImageSmoothToonFilter toon = new GPUImageSmoothToonFilter() {};
				toon.setBlurSize(2f);
				toon.setQuantizationLevels(5f);
				return toon;
			// Looks: each row gives one output channel as r, g, b weights plus an offset. Each look, like
			// each cartoon, has a class of its own, since the editor switches only to another class.
			case I_1977: return new GPUImageColorMatrixFilter(1f, look(0.9f, 0.1f, 0f, 0.1f, 0.05f, 0.85f, 0.05f, 0.05f, 0.05f, 0.05f, 0.8f, 0.12f)) {};
			case I_AMARO: return new GPUImageColorMatrixFilter(1f, look(1.1f, 0f, 0f, 0.02f, 0f, 1.05f, 0f, 0.02f, 0f, 0f, 0.95f, 0.08f)) {};
			case I_BRANNAN: return new GPUImageColorMatrixFilter(1f, look(1.2f, 0.1f, 0f, -0.12f, 0.1f, 1.1f, 0f, -0.12f, 0f, 0.1f, 0.85f, -0.1f)) {};
			// The same row for all three channels gives grey: the weights add up to 1.2, so mid
			// grey 0.5 gives 0.6 minus 0.1, which is 0.5 again, while contrast around it
			// increases.
			case I_INKWELL: return new GPUImageColorMatrixFilter(1f, look(0.36f, 0.72f, 0.12f, -0.1f, 0.36f, 0.72f, 0.12f, -0.1f, 0.36f, 0.72f, 0.12f, -0.1f)) {};
			case I_LORDKELVIN: return new GPUImageColorMatrixFilter(1f, look(1.2f, 0.1f, 0f, 0.05f, 0.05f, 1f, 0f, 0.02f, 0f, 0.1f, 0.6f, 0f)) {};
			case I_RISE: return new GPUImageColorMatrixFilter(1f, look(0.95f, 0.05f, 0f, 0.08f, 0.02f, 0.95f, 0.03f, 0.06f, 0f, 0.05f, 0.9f, 0.04f)) {};
			case I_SIERRA: return new GPUImageColorMatrixFilter(1f, look(0.8f, 0.1f, 0f, 0.1f, 0.05f, 0.8f, 0.05f, 0.1f, 0.05f, 0.1f, 0.75f, 0.12f)) {};
			case I_VALENCIA: return new GPUImageColorMatrixFilter(1f, look(1f, 0.1f, 0f, 0.04f, 0.05f, 0.95f, 0f, 0.04f, 0f, 0.05f, 0.85f, 0.06f)) {};
			case LOOKUP_AMATORKA: return new GPUImageColorMatrixFilter(1f, look(1.16f, -0.14f, -0.01f, 0.02f, -0.04f, 1.06f, -0.01f, 0f, -0.04f, -0.14f, 1.19f, -0.02f)) {};
			// Blends take a small generated gradient as their second image.
			case BLEND_ADD: return blend(new GPUImageAddBlendFilter(), Color.rgb(64, 32, 16), Color.rgb(16, 32, 64));
			case BLEND_ALPHA: return blend(new GPUImageAlphaBlendFilter(0.5f), Color.rgb(255, 128, 64), Color.rgb(64, 128, 255));
			case BLEND_COLOR: return blend(new GPUImageColorBlendFilter(), Color.rgb(255, 96, 64), Color.rgb(64, 96, 255));
			case BLEND_COLOR_DODGE: return blend(new GPUImageColorDodgeBlendFilter(), Color.rgb(96, 48, 32), Color.rgb(32, 48, 96));
			case BLEND_DISSOLVE: return blend(new GPUImageDissolveBlendFilter(0.5f), Color.rgb(255, 208, 128), Color.rgb(128, 208, 255));
			default: return new GPUImageFilter();
		}
	}

	/**
	 * Copies the first 12 values into a 4x4 array as three groups of four; the last group stays
	 * zero apart from entry 15, which is 1 so alpha passes through unchanged. Fewer than 12 values
	 * make the copy throw.
	 */
	private static float[] look(float... rows) {
		float[] matrix = new float[16];
		System.arraycopy(rows, 0, matrix, 0, 12);
		matrix[15] = 1f;
		return matrix;
	}

	/**
	 * Paints a 64x64 bitmap with a diagonal gradient from the from colour at the top left to the
	 * to colour at the bottom right and gives it to the filter as its second input; the same
	 * filter is returned so each case can return the call.
	 */
	private static GPUImageFilter blend(GPUImageTwoInputFilter filter, int from, int to) {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 64, 64, from, to, Shader.TileMode.CLAMP));
		new Canvas(bitmap).drawRect(0, 0, 64, 64, paint);
		filter.setBitmap(bitmap);
		return filter;
	}

	/**
	 * Holds one filter for its whole life; a different filter needs a new adjuster.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/** Sets the filter's main parameter from the editor's 0..255 bar; other filters stay as they are. */
		public void adjust(int percentage) {
			GPUImageFilter f = filter;
			// Checked in order and the first match wins, so every colour-matrix look, anonymous
			// subclasses included, changes only its intensity here.
			if (f instanceof GPUImageColorMatrixFilter) ((GPUImageColorMatrixFilter) f).setIntensity(range(percentage, 0f, 1f));
			else if (f instanceof GPUImageContrastFilter) ((GPUImageContrastFilter) f).setContrast(range(percentage, 0f, 2f));
			else if (f instanceof GPUImageBrightnessFilter) ((GPUImageBrightnessFilter) f).setBrightness(range(percentage, -1f, 1f));
			else if (f instanceof GPUImageExposureFilter) ((GPUImageExposureFilter) f).setExposure(range(percentage, -10f, 10f));
			else if (f instanceof GPUImageSaturationFilter) ((GPUImageSaturationFilter) f).setSaturation(range(percentage, 0f, 2f));
			else if (f instanceof GPUImageHueFilter) ((GPUImageHueFilter) f).setHue(range(percentage, 0f, 360f));
			else if (f instanceof GPUImageMonochromeFilter) ((GPUImageMonochromeFilter) f).setIntensity(range(percentage, 0f, 1f));
			else if (f instanceof GPUImagePixelationFilter) ((GPUImagePixelationFilter) f).setPixel(range(percentage, 1f, 50f));
			else if (f instanceof GPUImagePosterizeFilter) ((GPUImagePosterizeFilter) f).setColorLevels((int) range(percentage, 1f, 50f));
			else if (f instanceof GPUImageSharpenFilter) ((GPUImageSharpenFilter) f).setSharpness(range(percentage, -4f, 4f));
			else if (f instanceof GPUImageSobelEdgeDetectionFilter) ((GPUImageSobelEdgeDetectionFilter) f).setLineSize(range(percentage, 0f, 5f));
			else if (f instanceof GPUImageVignetteFilter) ((GPUImageVignetteFilter) f).setVignetteStart(range(percentage, 0f, 0.75f));
			else if (f instanceof GPUImageWhiteBalanceFilter) ((GPUImageWhiteBalanceFilter) f).setTemperature(range(percentage, 2000f, 8000f));
			// A stronger cartoon draws more outlines: the edge threshold falls from 0.6 to 0.1.
			else if (f instanceof GPUImageToonFilter) ((GPUImageToonFilter) f).setThreshold(range(percentage, 0.6f, 0.1f));
			else if (f instanceof GPUImageSmoothToonFilter) ((GPUImageSmoothToonFilter) f).setThreshold(range(percentage, 0.6f, 0.1f));
			else if (f instanceof GPUImageMixBlendFilter) ((GPUImageMixBlendFilter) f).setMix(range(percentage, 0f, 1f));
		}

		/**
		 * Linear map of 0..255 onto start..end: contrast at 128 gives 2 * 128 / 255, about 1.004.
		 * With start above end the map runs backwards, so the toon threshold is 0.1 at 255. Values
		 * outside 0..255 are not clamped, and posterize truncates the result to an int, giving 1
		 * at 0 and 50 at 255.
		 */
		private static float range(int percentage, float start, float end) {
			return start + (end - start) * percentage / 255f;
		}
	}
}
