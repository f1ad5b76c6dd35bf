// Stand-in for the ad service (no network, no real ads): integration keeps the callbacks and
// reports one loaded interstitial; adsShow shows a loaded one, else reports a failed show.
package com.IntegrAds;

import android.app.Activity;

public class IntegrAds {

	private static IntegrAdsCalls calls;
	private static boolean loaded;

	public static void integration(IntegrAdsApp app, Activity activity, IntegrAdsCalls adsCalls) {
		calls = adsCalls;
		loaded = true;
		calls.onLoaded();
	}

	public static void adsShow(Activity activity) {
		if (loaded) {
			loaded = false;
			calls.onShow();
			calls.onClose();
		} else {
			calls.onFailedShow();
		}
	}
}
