package com.google.android.gms.ads;

/**
 * Ad service stand-in that shows no ad: only the members this app calls.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
