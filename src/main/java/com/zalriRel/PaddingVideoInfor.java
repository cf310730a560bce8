/*
 * Holds a FrameLayout layout params object together with a width, a height and x and y paddings,
 * all as public fields set by the constructor.
 */
package com.zalriRel;

import android.widget.FrameLayout;

public class PaddingVideoInfor {

	public FrameLayout.LayoutParams pa;

	public int withd = 0;
	public int height = 0;
	public int paddingx = 0;
	public int paddingy = 0;

	public PaddingVideoInfor(FrameLayout.LayoutParams pa, int withd, int height, int padingx, int padingy) {
		super();
		this.height = height;
		this.withd = withd;
		this.pa = pa;
		this.paddingx = padingx;
		this.paddingy = padingy;
	}

}
