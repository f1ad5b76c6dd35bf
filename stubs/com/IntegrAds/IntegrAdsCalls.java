// Stand-in for the ad service's callbacks on an interstitial ad.
package com.IntegrAds;

public interface IntegrAdsCalls {

	void onLoaded();

	void onShow();

	void onClose();

	void onCLick();

	void onFailedLoad();

	void onFailedShow();
}
