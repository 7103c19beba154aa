/* Stand-in for the ad service (Google Mobile Ads): the listener that the app overrides. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
