package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad service stand-in that shows no ad: only the members this app calls. It never loads, so
 * isLoaded stays false and show does nothing.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
