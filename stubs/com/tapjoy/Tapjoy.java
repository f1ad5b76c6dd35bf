// Stand-in for the Tapjoy SDK (no server): it keeps what it is given. Nothing in the program
// connects it; only a test sets connected.
package com.tapjoy;

import android.content.Context;

import java.util.Map;

public class Tapjoy {

	public static boolean connected;
	public static String deviceToken;
	public static Map<String, String> remoteNotification;

	public static boolean isConnected() {
		return connected;
	}

	public static void setDeviceToken(String token) {
		deviceToken = token;
	}

	public static void setReceiveRemoteNotification(Context context, Map<String, String> data) {
		remoteNotification = data;
	}
}
