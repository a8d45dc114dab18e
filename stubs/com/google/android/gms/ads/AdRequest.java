/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves.
 * A request carries nothing that the stand-in reads.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** The error code of a load that found no ad to fill it. */
	static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {

		/**
		 * Ignores the id, unlike the SDK, which registers it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
