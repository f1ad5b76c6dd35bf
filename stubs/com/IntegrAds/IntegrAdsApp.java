// Stand-in for the ad service's Application: when created, it records itself in ClientProperties,
// as the ad service does when it starts.
package com.IntegrAds;

import android.app.Application;

import com.unity3d.services.core.properties.ClientProperties;

public class IntegrAdsApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ClientProperties.setApplication(this);
	}
}
