/*
 * Drives s4eVse against a running Main under Robolectric, as the engine's native side would: ad
 * readiness and showing, short toasts, scheduled notifications and the notification permission
 * request. Notifications are scheduled as elapsed-realtime alarms. fire sends the alarm's pending
 * intent, idles the main looper so the broadcast is handled, and reads back the notification
 * posted under the given id. Each test starts with a fresh Main from startMain.
 */
package com.jalrorel.game.majesty.ne.freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import com.jalrorel.AndroidNotificationsReceiver;

/** Plays the game engine's native side, which calls s4eVse once Main is up. */
@RunWith(RobolectricTestRunner.class)
public class S4eVseTest {

	private Main main;
	private final s4eVse vse = new s4eVse();
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void startMain() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		alarms = shadowOf(main.getSystemService(AlarmManager.class));
		notifications = shadowOf(main.getSystemService(NotificationManager.class));
	}

	private int drawable(String name) {
		return main.getResources().getIdentifier(name, "drawable", main.getPackageName());
	}

	private boolean largeIconIs(Notification n, int resId) {
		return BitmapFactory.decodeResource(main.getResources(), resId).sameAs(n.getLargeIcon().getBitmap());
	}

	/** Fires the next alarm as the host does and returns the notification it posted. */
	private Notification fire(int id) throws Exception {
		// getNextScheduledAlarm removes the alarm from the shadow's list as it returns it, so each
		// call fires the next pending one.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return notifications.getNotification(id);
	}

	@Test
	public void showsTheLoadedAdOnceThenFailsToShow() {
		// The ad service reports one loaded ad at start. The first show uses it, and the second
		// show finds none and reports a failed show, so readiness stays false.
		assertTrue(vse.s4eCaramelAdsReady());
		vse.s4eCaramelAdsShow();
		assertFalse(vse.s4eCaramelAdsReady());
		vse.s4eCaramelAdsShow();
		assertFalse(vse.s4eCaramelAdsReady());
	}

	@Test
	public void showsAShortToast() {
		vse.s4eVseToast("saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void postsTheScheduledNotificationWhenTheAlarmFires() throws Exception {
		// 42 is the notification id that fire looks up, and the pair 7 and 42 is what
		// AndroidNotificationCancel takes. The alarm is due after 60000 ms. Unlike the next test,
		// which passes false, -1 and -1, this call gets maximum priority and extra characters
		// around the body.
		vse.AndroidNotificationCreate(Main.class.getName(), 7, 42, "anp_star", "ticker", "Title", "Body", 60000,
				true, 0, 9);
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		// The trigger is the current elapsed time plus the 60000 ms delay. The check relies on the
		// clock not moving between the call and this line.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime);

		Notification n = fire(42);
		assertEquals("channel_reminder", n.getChannelId());
		assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("\uD83D\uDE3FBody\u26A1", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("ticker", n.tickerText.toString());
		assertEquals(Notification.PRIORITY_MAX, n.priority);
		// The icon name resolves to a drawable id in the app's resources, and that drawable serves
		// as both the small and the large icon.
		assertEquals(drawable("anp_star"), n.getSmallIcon().getResId());
		assertTrue(largeIconIs(n, drawable("anp_star")));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void plainNotificationAndReceiverWithoutExtras() throws Exception {
		// With an empty icon name, the large icon falls back to the platform's email action
		// drawable. The body stays plain and the priority stays at the default.
		vse.AndroidNotificationCreate(Main.class.getName(), 8, 43, "", "ticker", "Title", "Body", 1000, false, -1,
				-1);
		Notification n = fire(43);
		assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.PRIORITY_DEFAULT, n.priority);
		assertTrue(largeIconIs(n, android.R.drawable.sym_action_email));

		// A broadcast without extras posts nothing, so the notification shown by fire is still the
		// only one.
		new AndroidNotificationsReceiver().onReceive(main, new Intent());
		assertEquals(1, notifications.size());
	}

	@Test
	public void cancelRemovesTheAlarmAndTheShownNotification() throws Exception {
		vse.AndroidNotificationCreate(Main.class.getName(), 7, 42, "icon", "", "Title", "Body", 1000, false, -1, -1);
		fire(42);
		// Scheduling again after the first alarm fired leaves one pending alarm and one shown
		// notification. Cancelling with the same two ids removes both.
		vse.AndroidNotificationCreate(Main.class.getName(), 7, 42, "icon", "", "Title", "Body", 1000, false, -1, -1);

		vse.AndroidNotificationCancel(7, 42);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(notifications.getNotification(42));
	}

	@Test
	public void asksForTheNotificationGrantOnlyWithoutIt() {
		// This Main has not been granted POST_NOTIFICATIONS yet, so the call asks for it.
		vse.EnableNotifications33();
		assertEquals(Manifest.permission.POST_NOTIFICATIONS,
				shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

		// On a new Main that already holds the grant, the same call makes no request.
		main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		vse.EnableNotifications33();
		assertNull(shadowOf(main).getLastRequestedPermission());
	}
}
