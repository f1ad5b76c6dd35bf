package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the launcher activity's lifecycle events once registered with HCApplication.addListener.
 */
public interface IActivityEventListener {

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onWindowFocusChanged(boolean hasFocus);
}
