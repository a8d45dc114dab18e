/*
 * Stand-in for the Google Mobile Ads SDK's NativeContentAd, which no registry here serves.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Built from given values; the SDK's class is abstract.
 */
public class NativeContentAd extends NativeAd {

	private final Image logo;

	/** logo may be null: a content ad need not have one. */
	public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
			Image logo, List<Image> images) {
		super(headline, body, callToAction, images);
		this.logo = logo;
	}

	public Image getLogo() {
		return logo;
	}

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}
}
