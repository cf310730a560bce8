package com.google.android.gms.ads;

/**
 * Ad service stand-in that shows no ad: only the members this app calls. Every callback does
 * nothing until overridden; AdView calls them on the main thread.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
