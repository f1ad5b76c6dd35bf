/*
 * Turns the launcher activity into a hub for lifecycle events. onCreate runs the loader's own
 * setup, records the activity in a static field, then registers and creates a
 * MainActivityEventListener. Each later callback runs the superclass first, then calls the
 * matching method on every listener in the shared list, in the order they were added. addListener
 * reaches the list through the static field, so it works only after onCreate has set it.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.ideaworks3d.marmalade.LoaderActivity;

/**
 * The launcher activity: creates MainActivityEventListener after the loader's own onCreate, and
 * forwards every later lifecycle event to each registered listener.
 */
public class HCApplication extends LoaderActivity {

	/**
	 * Null until the first onCreate, then the latest activity created.
	 */
	private static HCApplication instance;

	final List<IActivityEventListener> listeners = new ArrayList<IActivityEventListener>();

	public static HCApplication getInstance() {
		return instance;
	}

	/**
	 * Registers a listener with the running activity. It gets the events after the current one.
	 */
	public static void addListener(IActivityEventListener listener) {
		instance.listeners.add(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		MainActivityEventListener listener = new MainActivityEventListener();
		addListener(listener);
		// Listeners registered during this call get no onCreate from this class; they hear only
		// the events forwarded from onStart on.
		listener.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (IActivityEventListener listener : listeners) {
			listener.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (IActivityEventListener listener : listeners) {
			listener.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (IActivityEventListener listener : listeners) {
			listener.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (IActivityEventListener listener : listeners) {
			listener.onDestroy();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (IActivityEventListener listener : listeners) {
			listener.onNewIntent(intent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		for (IActivityEventListener listener : listeners) {
			listener.onWindowFocusChanged(hasFocus);
		}
	}
}
