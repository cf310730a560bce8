package com.google.android.gms.ads;

/**
 * Ad service stand-in that shows no ad: only the members this app calls. Sizes in dp.
 */
public final class AdSize {

	public static final int FULL_WIDTH = -1;
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, -2);

	private final int height;

	public AdSize(int width, int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
