package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * An IActivityEventListener that ignores every event; subclasses override the ones they use.
 */
public abstract class AbstractActivityEventListener implements IActivityEventListener {

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
