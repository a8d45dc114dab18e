/*
 * Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd, which no registry here serves.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {

	private final Image icon;

	/**
	 * Public here so tests can make ads; the SDK's class is abstract.
	 */
	public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
			Image icon, List<Image> images) {
		super(headline, body, callToAction, images);
		this.icon = icon;
	}

	public Image getIcon() {
		return icon;
	}

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}
}
