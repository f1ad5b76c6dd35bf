// Stand-in for the ad network's client properties: holds the application that the ad service
// records when it starts.
package com.unity3d.services.core.properties;

import android.app.Application;

public class ClientProperties {

	private static Application application;

	public static Application getApplication() {
		return application;
	}

	public static void setApplication(Application app) {
		application = app;
	}
}
