/*
 * Connects the game's loader activity to an ad SDK and to scheduled local notifications. onCreate
 * copies LoaderActivity.m_Activity into a static field and registers ad callbacks that set or
 * clear caramelIsLoaded, which s4eCaramelAdsReady reports. AndroidNotificationCreate packs the
 * notification fields into a broadcast intent for AndroidNotificationsReceiver and schedules it
 * with AlarmManager. AndroidNotificationCancel removes that alarm and any posted notification with
 * the given id. Every other method uses the static activity, so onCreate has to run first.
 */
package com.jalrorel.game.majesty.ne.freemium;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.IntegrAds.IntegrAds;
import com.IntegrAds.IntegrAdsApp;
import com.IntegrAds.IntegrAdsCalls;
import com.jalrorel.AndroidNotificationsReceiver;
import com.jalrorel.sdk.android.AbstractActivityEventListener;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.unity3d.services.core.properties.ClientProperties;

public class s4eVse extends AbstractActivityEventListener {

	private static final boolean needLog = false;	
	private static final String TAG = s4eVse.class.getSimpleName();

  /**
   * Static, so every instance shares it: set true only by onLoaded, and cleared by onShow and both
   * failure callbacks.
   */
  private static boolean caramelIsLoaded =  false;
  /**
   * Null until onCreate runs; the other methods dereference it, so onCreate must come first.
   */
  public static LoaderActivity loaderActivity=null;

	// UTF-8 byte sequences of emoji used as notification text prefix/postfix
	static final byte[][] emoArr = {
						{-16, -97, -104, -65},	
						{-16, -97, -103, -128},	
			    		    {-16, -97, -111, -111},		
			    		    {-16, -97, -112, -78},	
			    		    {-16, -97, -112, -69},	
			    		    {-16, -97, -112, -107},
			    		    {-16, -97, -112, -74},	
			    		    {-16, -97, -112, -91},	
			    		    {-16, -97, -89, -128},
			    		    {-30, -102, -95, },
		    };


    /**
     * Does not check caramelIsLoaded itself; onShow or onFailedShow clears the flag afterwards.
     */
    public void s4eCaramelAdsShow()
	{		
		Log.v("###", "!!! s4eCaramelAdsShow");
		IntegrAds.adsShow(loaderActivity);
	

	}

 
    public boolean s4eCaramelAdsReady() 
	{
		return caramelIsLoaded;
    }
    
    public void s4eVseToast(final String txt)
    {
        // Toasts must be created on the UI thread, so the work is posted there and may run after
        // this method returns.
        loaderActivity.runOnUiThread(new Runnable() {
            public void run() {
				Toast.makeText(loaderActivity.getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
            }
        });   
	      Thread.yield();
    }

    
	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        loaderActivity = LoaderActivity.m_Activity;
        
		// The application object is cast to IntegrAdsApp, so a ClassCastException is thrown if it
		// does not implement that interface.
		IntegrAds.integration((IntegrAdsApp) ClientProperties.getApplication(), loaderActivity,
						  new IntegrAdsCalls() 
{
@Override
public void onLoaded() 
{
	System.out.println("!!! caramel onLoaded");
	caramelIsLoaded = true;
}

@Override
public void onShow() 
{
	caramelIsLoaded = false;

}

@Override
public void onClose() 
{
}

@Override
public void onCLick() 
{
}

@Override
public void onFailedLoad() 
{
	System.out.println("!!! caramel onFailedLoad");
	caramelIsLoaded = false;
}

@Override
public void onFailedShow() 
{
		caramelIsLoaded = false;
}
}); 
	
	
	}

	@Override
	public void onNewIntent(Intent intent) {
	}


		/**
		 * Extra keys must match those AndroidNotificationsReceiver reads. delay is in milliseconds
		 * added to elapsed real time, so 60000 fires about a minute later; an ELAPSED_REALTIME
		 * alarm does not wake a sleeping device and is delivered when it next wakes.
		 */
		public void AndroidNotificationCreate(String activity, int requestCode, int id, String icon, String ticker, String title, String body, int delay, boolean vibrate, int addPrefix, int addPosfix) {

		String pkg_name = loaderActivity.getPackageName();
		AlarmManager am = (AlarmManager) loaderActivity.getSystemService(
				Context.ALARM_SERVICE);

		final Intent intent = new Intent(loaderActivity,
				AndroidNotificationsReceiver.class);
		intent.putExtra(pkg_name + ".activity", activity);
		intent.putExtra(pkg_name + ".id", id);
		intent.putExtra(pkg_name + ".ticker", ticker);
		intent.putExtra(pkg_name + ".title", title);
		
		String prefix = "";
		// -1 means no emoji; any other value indexes the ten-entry emoArr, so it must lie in 0 to
		// 9 or an ArrayIndexOutOfBoundsException is thrown. With addPrefix -1, addPosfix 2 and
		// body "Hi", the text is "Hi" followed by the third sequence.
		if( addPrefix != -1)
		{
		    prefix = new String(emoArr[addPrefix]);
		}
		
		String posfix = "";
		if( addPosfix != -1)
		{
		    posfix = new String(emoArr[addPosfix]);
		}
		
		String strBody = prefix + body + posfix;
		intent.putExtra(pkg_name + ".text", strBody);

		if (!"".equals(icon)) {
			// getIdentifier returns 0 when no drawable has that name, and 0 is then passed on as
			// the icon.
			int iconResId = loaderActivity.getResources().getIdentifier(
					icon, "drawable", pkg_name);
			intent.putExtra(pkg_name + ".icon", iconResId);
		} else {
			// no custom icon, just use the android default icon instead
			intent.putExtra(pkg_name + ".icon",
					android.R.drawable.sym_action_email);
		}

		int priority = NotificationCompat.PRIORITY_DEFAULT;
		
		// The vibrate flag affects only this value.
		if(vibrate) priority = NotificationCompat.PRIORITY_MAX;
		
		intent.putExtra(pkg_name + ".priority", priority);

		// A later call with the same request code matches this PendingIntent, so
		// FLAG_UPDATE_CURRENT updates its extras and set replaces the earlier alarm.
		PendingIntent pIntent = createPendingIntentGetBroadCast(
				loaderActivity,
				requestCode,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);


		am.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime()
						+ delay, pIntent);
		
	}

	public void AndroidNotificationCancel(int requestCode, int id) {
		final Intent intent = new Intent(loaderActivity,
				AndroidNotificationsReceiver.class);

		// PendingIntent matching ignores extras, so this bare intent finds the one from
		// AndroidNotificationCreate when requestCode is the same; id must equal the notification
		// id given there.
		PendingIntent pIntent = createPendingIntentGetBroadCast(loaderActivity,
				requestCode, intent, 0);

		AlarmManager am = (AlarmManager) loaderActivity.getSystemService(
				Context.ALARM_SERVICE);
		am.cancel(pIntent);

		NotificationManager notificationManager = (NotificationManager) loaderActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}

	public static PendingIntent createPendingIntentGetBroadCast(Context context, int requestCode, Intent intent, int flags) {
		// Same immutable-flag rule as the receiver's activity helper.
		flags |= PendingIntent.FLAG_IMMUTABLE;

		return PendingIntent.getBroadcast(context, requestCode, intent, flags);
	}
	
	public void EnableNotifications33(){

		
	  // The POST_NOTIFICATIONS runtime permission exists only from API 33; the grant result goes
	  // to the activity's permission callback under request code 1.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) 
	  {
	       if (ActivityCompat.checkSelfPermission(loaderActivity,
	          Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) 
	      {
		  	loaderActivity.requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS  }, 1);   
		  }
	  }

	}


	
}
