/*
 * Turns an alarm broadcast into a posted notification. onReceive reads the activity class name,
 * id, ticker, title, body, large icon and priority from intent extras keyed by the app's package
 * name. It makes sure the reminder channel exists through createNotificationChannel and builds a
 * big-text notification. It then wraps an intent for the named activity in an immutable
 * PendingIntent from createPendingIntentGetActivity. The notification is posted only if that class
 * name resolves, while builder failures are only logged so posting can still go ahead.
 */
package com.jalrorel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * A {@link android.content.BroadcastReceiver} that handles the triggering of the
 * alarm and the creation of the notification.
 */

public class AndroidNotificationsReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("!!! alarm receive");

        String pkg_name = context.getPackageName();
        // Defaults used when the intent carries no extras; an empty activity name makes
        // Class.forName throw below, so such an intent posts nothing.
        String activityName = "";
        int notificationId = 0;

        // ticker (diplayed and status bar on notification)
        String tickerText = "";

        // content title in expanded layout
        String contentTitle = "";

        // content text in expanded layout
        String contentText = "";

        // priority
        int priority = NotificationCompat.PRIORITY_DEFAULT;

        // large icon: the caller's icon, written by s4eVse.AndroidNotificationCreate
        int largeIconResId = context.getResources().getIdentifier("icon", "drawable", pkg_name);

        // Each key is the package name plus a suffix, matching the keys
        // s4eVse.AndroidNotificationCreate writes; a missing key keeps the default passed as the
        // second argument.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            activityName = extras.getString(pkg_name + ".activity", "");
            notificationId = extras.getInt(pkg_name + ".id", 0);
            tickerText = extras.getString(pkg_name + ".ticker", "");
            contentTitle = extras.getString(pkg_name + ".title", "");
            contentText = extras.getString(pkg_name + ".text", "");
            // A supplied icon extra replaces the drawable lookup above, which then only serves
            // intents without one.
            largeIconResId = extras.getInt(pkg_name + ".icon", largeIconResId);
            priority = extras.getInt(pkg_name + ".priority", NotificationCompat.PRIORITY_DEFAULT);
        }


        // The channel is created before the builder so the returned ID names a channel that
        // exists.
        String channelID = createNotificationChannel(context);

        // The expanded layout shows the whole body text, with the ticker as its summary line.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle()
                .bigText(contentText)
                .setBigContentTitle(contentTitle)
                .setSummaryText(tickerText);

        /*
         * create notification.
         */
        int smallIconResId = context.getResources().getIdentifier("anp_star", "drawable", pkg_name);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelID);
        // Any Throwable here is only logged: the builder keeps whatever was set before the failure
        // and the code below still tries to post it.
        try {
            mBuilder.setSmallIcon(smallIconResId)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker(tickerText)
                    .setPriority(priority)
                    .setStyle(textStyle)
                    .setCategory("reminder");

            Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(),
                    largeIconResId);
            mBuilder.setLargeIcon(largeIconBitmap);
        } catch (Throwable ignored){
            System.out.println("!!! alarm catch");
        }

        Class<?> activityClass = null;
        // A notification is posted only when activityName resolves to a class. Any exception in
        // this block is logged and drops the notification.
        try {
            activityClass = Class.forName(activityName);

            Intent launchIntent = new Intent(
                    context, activityClass);

            // since we passed a valid activity
            // inject the new intent into the notification builder
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 is used for every notification, so launch intents for the same
            // activity share one PendingIntent, and FLAG_UPDATE_CURRENT keeps it up to date.
            mBuilder.setContentIntent(createPendingIntentGetActivity(context, 0,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id that is already shown replaces that notification rather than
            // adding a second one.
            notificationManager.notify(notificationId, mBuilder.build());

        } catch (Exception e) {
            System.out.println("!!! alarm notify error");
            e.printStackTrace();
        }
    }

    /**
     * Returns the fixed channel ID the builder needs; the channel has default importance, no
     * vibration and public lock-screen visibility.
     */
    public static String createNotificationChannel(Context context) {
        // NOTE: gets called multiple times, but only creates the channel if it does not already exist

        String NOTIFICATION_CHANNEL_ID = "channel_reminder";
        String channelName = "Sample Reminder";
        String channelDescription = "Sample Reminder Notifications";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel;
        channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
        channel.setDescription(channelDescription);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        return NOTIFICATION_CHANNEL_ID;
    }

    public static PendingIntent createPendingIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        // FLAG_IMMUTABLE is OR-ed into whatever flags the caller passes, since recent Android
        // versions reject PendingIntents that declare neither mutability flag.
        flags |= PendingIntent.FLAG_IMMUTABLE;

        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
