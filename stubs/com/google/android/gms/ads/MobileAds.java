/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds, which no registry here serves.
 * It serves no ad of its own: a test or a run hands it ads through serve(), one queue an ad unit,
 * and each load of that unit takes the next one, or ends in onAdFailedToLoad with no fill (3).
 * Loads finish on the main thread, after the call that started them, as the SDK's do.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class MobileAds {

	private static final Map<String, Queue<Object>> served = new HashMap<String, Queue<Object>>();

	private MobileAds() {
	}

	/**
	 * Does nothing in this stub, unlike the SDK, which starts up with the given application id.
	 */
	public static void initialize(Context context, String applicationCode) {
	}

	/**
	 * Hands the next load of adUnitId an ad: a NativeAppInstallAd or NativeContentAd for an
	 * AdLoader, any object for an InterstitialAd.
	 */
	public static synchronized void serve(String adUnitId, Object ad) {
		Queue<Object> queue = served.get(adUnitId);
		if (queue == null) {
			queue = new ArrayDeque<Object>();
			served.put(adUnitId, queue);
		}
		queue.add(ad);
	}

	/** Runs a load on the main thread: the next ad served for adUnitId, or null for no fill. */
	static void load(final String adUnitId, final Delivery delivery) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				delivery.deliver(take(adUnitId));
			}
		});
	}

	private static synchronized Object take(String adUnitId) {
		Queue<Object> queue = served.get(adUnitId);
		return queue == null ? null : queue.poll();
	}

	interface Delivery {
		void deliver(Object ad);
	}
}
