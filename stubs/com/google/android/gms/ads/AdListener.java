/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves.
 * See MobileAds for how the stand-in serves ads.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's listener, this one has no onAdLoaded or onAdOpened.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
