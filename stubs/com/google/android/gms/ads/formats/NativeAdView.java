/*
 * Stand-in for the Google Mobile Ads SDK's NativeAdView, which no registry here serves:
 * the frame that a native ad is shown in, holding the views that show the ad's parts.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NativeAdView extends FrameLayout {

	private View headlineView;
	private View bodyView;
	private View imageView;
	private View callToActionView;

	NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the view, unlike the SDK, which also registers it for the ad's click tracking.
	 */
	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public View getHeadlineView() {
		return headlineView;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public View getBodyView() {
		return bodyView;
	}

	public void setImageView(View view) {
		imageView = view;
	}

	public View getImageView() {
		return imageView;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public View getCallToActionView() {
		return callToActionView;
	}

	/** The SDK registers the ad's clicks and impressions here; the stand-in counts none. */
	public void setNativeAd(NativeAd ad) {
	}
}
