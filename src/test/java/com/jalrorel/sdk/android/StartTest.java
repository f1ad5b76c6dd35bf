/*
 * Starts Main under Robolectric with different configs and checks what startup builds: the static
 * instances, the listener list, the window's immersive flags and the ads. launch writes the config
 * text to a file that comes before the shipped one on the test class path, clears the recorded
 * calls and runs the activity through setup. removeTestConfig deletes the file after each test, so
 * later tests see the shipped config again.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.jalrorel.game.majesty.ne.freemium.Main;
import com.jalrorel.game.majesty.ne.freemium.s4eVse;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Comes before the shipped config on the test class path while it exists. */
	private static final File TEST_CONFIG = new File("target/test-classes/dnach");

	/**
	 * These are the flags startup sets when HIDENAV is absent or true. With HIDENAV false they
	 * stay at 0.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	/** An AUTOAEL listener that records the events it gets. */
	public static class Recorder extends AbstractActivityEventListener {
		/**
		 * Static so the test can read what the instance made from the config recorded, without
		 * holding that instance. For the same reason launch must clear it before each start.
		 */
		static final List<String> calls = new ArrayList<String>();

		public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
		public void onStart() { calls.add("start"); }
		public void onResume() { calls.add("resume"); }
		public void onStop() { calls.add("stop"); }
		public void onDestroy() { calls.add("destroy"); }
		public void onNewIntent(Intent intent) { calls.add("newIntent"); }
		public void onWindowFocusChanged(boolean hasFocus) { calls.add("focus " + hasFocus); }
	}

	private static ActivityController<Main> launch(String config) throws IOException {
		if (config != null) {
			// With a null config no file is written and the shipped config applies. This depends
			// on removeTestConfig having deleted the previous test's file.
			Files.write(TEST_CONFIG.toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		Recorder.calls.clear();
		return Robolectric.buildActivity(Main.class).setup();
	}

	private static int flags(Main main) {
		return main.getWindow().getDecorView().getSystemUiVisibility();
	}

	private static List<Class<?>> listenerClasses() {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (IActivityEventListener listener : HCApplication.getInstance().listeners) {
			classes.add(listener.getClass());
		}
		return classes;
	}

	@After
	public void removeTestConfig() {
		TEST_CONFIG.delete();
	}

	@Test
	public void startsMainWithTheShippedConfig() throws IOException {
		Main main = launch(null).get();

		assertSame(main, HCApplication.getInstance());
		assertSame(main, LoaderActivity.m_Activity);
		assertEquals(IMMERSIVE, flags(main));
		assertEquals(Arrays.<Class<?>>asList(MainActivityEventListener.class), listenerClasses());
		assertTrue(new s4eVse().s4eCaramelAdsReady());
	}

	@Test
	public void configAddsTheNamedListenerAndTheDemoAndKeepsTheFlags() throws IOException {
		// Each line follows the NAME: value form that Strings.readFile parses.
		Main main = launch("AUTOAEL: " + Recorder.class.getName() + "\nDMVER2: demo.apk\nHIDENAV: false\n").get();

		// The listener named in the config gets create, start and resume, in that order.
		assertEquals(Arrays.asList("create", "start", "resume"), Recorder.calls);
		// The list keeps this order: the main listener, then the one named by AUTOAEL, then the
		// demo listener added for DMVER2.
		assertEquals(Arrays.<Class<?>>asList(MainActivityEventListener.class, Recorder.class, DemoListener.class),
				listenerClasses());
		assertEquals(0, flags(main));
	}

	@Test
	public void badListenerNameIsSkippedAndAbsentHidenavDefaultsToTrue() throws IOException {
		// A class name that cannot be loaded is skipped without failing the launch. With HIDENAV
		// absent, the flags default to immersive.
		Main main = launch("AUTOAEL: no.such.Listener\n").get();

		assertEquals(Arrays.<Class<?>>asList(MainActivityEventListener.class), listenerClasses());
		assertEquals(IMMERSIVE, flags(main));
	}

	@Test
	public void missingConfigThrowsAndLeavesTheDefaults() {
		// reset empties the shared properties, so after the failed read none are present.
		// getProperty returns null, and the boolean form returns its default.
		Strings.reset();
		try {
			Strings.readFile("/no-such-config", null, null, null);
			fail();
		} catch (IOException expected) {
		}
		assertEquals(null, Strings.getProperty("DMVER2"));
		assertTrue(Strings.getProperty("HIDENAV", true));
	}

	@Test
	public void forwardsLifecycleEventsAndRestoresTheFlags() throws IOException {
		ActivityController<Main> controller = launch("AUTOAEL: " + Recorder.class.getName() + "\n");
		Main main = controller.get();

		// Clearing the flags and then resuming, or regaining window focus, sets them back to
		// immersive.
		main.getWindow().getDecorView().setSystemUiVisibility(0);
		controller.pause().resume();
		assertEquals(IMMERSIVE, flags(main));
		main.getWindow().getDecorView().setSystemUiVisibility(0);
		controller.windowFocusChanged(true);
		assertEquals(IMMERSIVE, flags(main));

		controller.newIntent(new Intent()).stop().destroy();
		// The resume after pause is recorded as a second resume. The pause itself is not recorded,
		// because the listener interface has no onPause.
		assertEquals(Arrays.asList("create", "start", "resume", "resume", "focus true", "newIntent", "stop",
				"destroy"), Recorder.calls);
	}
}
