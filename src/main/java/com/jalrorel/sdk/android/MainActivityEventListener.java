/*
 * Sets up the activity listener chain at startup and forwards later lifecycle events. onCreate
 * loads the app config through Strings and reads properties that choose immersive mode, an
 * optional demo listener and an optional listener class named by AUTOAEL. It then loads further
 * listener classes by name with reflection, registering some with HCApplication. onResume and
 * regained focus reapply the immersive flags. Focus changes go to a fresh pause-game instance, and
 * intent, start and stop events to fresh s4eVse instances. Each reflective step catches and logs
 * its failures, so a missing class does not stop startup.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MainActivityEventListener extends AbstractActivityEventListener{

	/**
	 * Bytes converted by Strings.utfBytes2String into the name handed to Strings.readFile.
	 */
	private static final byte[] MIDLET_APP_CONFIG = { 0, 6,  '/', 'd',  'n', 'a', 'c', 'h'};
	private String demoApkName = null;
    private boolean hideSystemUI = true;
    	
	/**
	 * Resets Strings and reads the config with UTF read mode off, then turns it back on at the
	 * end; a failed read is only logged, and the property lookups still run.
	 */
	private final void initAppConfig(Bundle savedInstanceState) {
		try {
			Strings.reset();
			
			Strings.setUTFReadMode(false);
			Strings.readFile(Strings.utfBytes2String(MIDLET_APP_CONFIG, true), null, null, null);
		} catch (Exception ex) {
			System.out.println("no " + MIDLET_APP_CONFIG);
		}
		
		try {
			demoApkName = Strings.getProperty("DMVER2");
			
			try {
				String autoAEL = Strings.getProperty("AUTOAEL");
				if (autoAEL!=null && autoAEL.length() > 0) {
					Class<?> ael = Class.forName(autoAEL);
					if (ael != null) {
						// The class needs a public no-argument constructor; the listener gets
						// onCreate before it is registered with HCApplication.
						IActivityEventListener listener = (IActivityEventListener) ael.newInstance();
						listener.onCreate(savedInstanceState);
						HCApplication.addListener(listener);
					}
				}
			} catch (Throwable t) {
				System.out.println("MainActivityEventListener: AUTOAEL error");
				t.printStackTrace();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
        hideSystemUI = Strings.getProperty("HIDENAV", true);

		Strings.setUTFReadMode(true);
	}

	private final void fixAsyncTask() {
	}

	/**
	 * Requests sticky immersive full screen with hidden navigation; it is reapplied on resume and
	 * regained focus because the system can drop these flags when the user reveals the bars.
	 */
	private final void checkSystemUIState() {
        if (hideSystemUI) {
        	try {
				HCApplication.getInstance().getWindow().getDecorView().setSystemUiVisibility(
				    0 
				    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE   
				    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN   
				    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				    | View.SYSTEM_UI_FLAG_FULLSCREEN
				    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} catch (Throwable t1) {
				t1.printStackTrace();
			}
        }		
	}

	/**
	 * Called when the activity is starting.
	 * 
	 * @param savedInstanceState	Saved data
	 */
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("[HCSDK] Activity - onCreate(" + savedInstanceState + ")");
		
		fixAsyncTask();
		
		// init app config
		initAppConfig(savedInstanceState);
		
		// Runs after initAppConfig so hideSystemUI already reflects HIDENAV.
		checkSystemUIState();

        // A non-empty DMVER2 value adds a DemoListener built from it.
        if (demoApkName != null && demoApkName.length() > 0) {
			DemoListener demo = new DemoListener(demoApkName);
			demo.onCreate(null);
			HCApplication.addListener(demo);
		}

		// Each optional listener is loaded by name; if the class is absent or fails to start, the
		// Throwable is logged and the next block still runs.
		try {
			Class<?> s3eGooglePlayServicesClass = Class.forName("com.ideaworks3d.marmalade.s3eGooglePlayServices.s3eGooglePlayServicesActivity");
			if (s3eGooglePlayServicesClass != null) {
				IActivityEventListener listener = (IActivityEventListener) s3eGooglePlayServicesClass.newInstance();
				listener.onCreate(savedInstanceState);
				HCApplication.addListener(listener);
			}
		} catch (Throwable t) {
			System.out.println("MainActivityEventListener: s3eGooglePlayServices error");
			t.printStackTrace();
		}

		
		try {
			Class<?> s3eFacebookClass = Class.forName("com.jalrorel.facebook.s3eFacebookActivity");
			if (s3eFacebookClass != null) {
				IActivityEventListener listener = (IActivityEventListener) s3eFacebookClass.newInstance();
				listener.onCreate(savedInstanceState);
				HCApplication.addListener(listener);
			}
		} catch (Throwable t) {
			System.out.println("MainActivityEventListener: s3eFacebook error");
			t.printStackTrace();
		}	
		try {
			// This instance is not registered with HCApplication; its onCreate stores the loader
			// activity and ad callbacks in static fields, and the later lifecycle methods here
			// reach s4eVse through their own reflective instances.
			Class<?> s4eVseClass = Class.forName("com.jalrorel.game.majesty.ne.freemium.s4eVse");
			if (s4eVseClass != null) {

				IActivityEventListener listener = (IActivityEventListener) s4eVseClass.newInstance();
				listener.onCreate(savedInstanceState);
			
			}		
		} catch (Throwable t) {
			System.out.println("!!! MainActivityEventListener  onCreate  : TapJoy error");
			t.printStackTrace();
		}		

	}

	/**
	 * Called before the application resources are destroyed.
	 */
	public void onDestroy() {
		System.out.println("!!! [HCSDK] Activity - onDestroy()");			
				
	}

	/**
	 * Called after the application resources are initialized.
	 */
	public void onResume() {
		System.out.println("!!! [HCSDK] Activity - onResume()");
		checkSystemUIState();

	}

    	/**
	 * Called when the focus state of the application window changes.
	 */
    	public void onWindowFocusChanged(boolean hasFocus) {
    		System.out.println("!!! [HCSDK] Activity - onWindowFocusChanged(" + hasFocus + ")");
    		if (hasFocus) {
    			checkSystemUIState();
    		}

        try {
			// A new instance is created on every focus change, so its instance fields do not carry
			// over between calls.
			Class<?> pauseGameClass = Class.forName("com.jalrorel.sdk.s4epausegame.MyActivity");
			if (pauseGameClass != null)
			{
				IActivityEventListener listener = (IActivityEventListener) pauseGameClass.newInstance();
				listener.onWindowFocusChanged(hasFocus);
			}
		}
		catch (Throwable t)
		{
		  System.out.println("!!! com.jalrorel.sdk.s4epausegame.MyActivity");
		  t.printStackTrace();
		}        	
    			 	

	}
    

	/**
	 * Called when a new intent is received.
	 */

	public void onNewIntent(Intent intent) {
		try {
			// Each forward builds a fresh s4eVse; that works because s4eVse keeps its state in
			// static fields, and its onNewIntent, onStop and onStart bodies are empty.
			final Class<?> s4eVseClass = Class.forName("com.jalrorel.game.majesty.ne.freemium.s4eVse");
			if (s4eVseClass != null) {

				IActivityEventListener listener = (IActivityEventListener) s4eVseClass.newInstance();
				listener.onNewIntent(intent);
			}
		} catch (Throwable t) {
			System.out.println("!!! MainActivityEventListener  onNewIntent  : TapJoy error");
			t.printStackTrace();
		}
		
		
	}

    
    	/**
	 * Called before the application is hidden. Optional.
	 */
	public void onStop()  {
		try {
			final Class<?> s4eVseClass = Class.forName("com.jalrorel.game.majesty.ne.freemium.s4eVse");
			if (s4eVseClass != null) {

				IActivityEventListener listener = (IActivityEventListener) s4eVseClass.newInstance();
				listener.onStop();
			}
		} catch (Throwable t) {
			System.out.println("!!! MainActivityEventListener  onStop  : TapJoy error");
			t.printStackTrace();
		}	

	}
	

	/**
	 * Called after the application becomes visible.
	 */
	public void onStart() {
		try {
			final Class<?> s4eVseClass = Class.forName("com.jalrorel.game.majesty.ne.freemium.s4eVse");
				if (s4eVseClass != null) {
				IActivityEventListener listener = (IActivityEventListener) s4eVseClass.newInstance();
				listener.onStart();
			}
		} catch (Throwable t) {
			System.out.println("!!! MainActivityEventListener  onStart  : TapJoy error");
			t.printStackTrace();
		}	

	}
	

}
