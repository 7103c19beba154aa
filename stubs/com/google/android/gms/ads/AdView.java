/*
 * Stand-in for the ad service (Google Mobile Ads): a ViewGroup that keeps the ad request
 * and shows no ad. It never reports a loaded ad, and never calls its listener back.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	AdSize adSize;
	String adUnitId;
	AdListener adListener;
	AdRequest adRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		adRequest = request;
	}

	public void destroy() {
		adRequest = null;
		removeAllViews();
	}
}
