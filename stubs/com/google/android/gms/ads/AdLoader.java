/*
 * Stand-in for the Google Mobile Ads SDK's AdLoader, which no registry here serves.
 * It loads only the native ads handed to MobileAds.serve for its ad unit.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

	private final String adUnitId;
	private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
	private final NativeContentAd.OnContentAdLoadedListener contentListener;
	private final AdListener adListener;

	private AdLoader(Builder builder) {
		adUnitId = builder.adUnitId;
		appInstallListener = builder.appInstallListener;
		contentListener = builder.contentListener;
		adListener = builder.adListener;
	}

	/**
	 * The request is ignored in this stub, unlike the SDK, which sends it with the ad call.
	 */
	public void loadAd(AdRequest request) {
		MobileAds.load(adUnitId, new MobileAds.Delivery() {
			@Override
			public void deliver(Object ad) {
				if (ad instanceof NativeAppInstallAd && appInstallListener != null) {
					appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
				} else if (ad instanceof NativeContentAd && contentListener != null) {
					contentListener.onContentAdLoaded((NativeContentAd) ad);
				} else if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public static class Builder {

		private final String adUnitId;
		private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
		private NativeContentAd.OnContentAdLoadedListener contentListener;
		private AdListener adListener;

		/**
		 * The context is ignored in this stub, unlike the SDK's Builder, which keeps it to load
		 * ads.
		 */
		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			contentListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
