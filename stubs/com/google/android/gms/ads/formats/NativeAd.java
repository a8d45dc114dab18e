/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd, which no registry here serves.
 * The ads are made by whoever hands them to MobileAds.serve.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAd {

	private final CharSequence headline;
	private final CharSequence body;
	private final CharSequence callToAction;
	private final List<Image> images;

	NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, List<Image> images) {
		this.headline = headline;
		this.body = body;
		this.callToAction = callToAction;
		this.images = images;
	}

	public CharSequence getHeadline() {
		return headline;
	}

	public CharSequence getBody() {
		return body;
	}

	public CharSequence getCallToAction() {
		return callToAction;
	}

	public List<Image> getImages() {
		return images;
	}

	public static class Image {

		private final Drawable drawable;

		/**
		 * Public in this stub so tests can make images; the SDK's Image is abstract.
		 */
		public Image(Drawable drawable) {
			this.drawable = drawable;
		}

		public Drawable getDrawable() {
			return drawable;
		}
	}
}
