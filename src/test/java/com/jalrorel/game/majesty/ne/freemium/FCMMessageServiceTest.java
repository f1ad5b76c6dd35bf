/*
 * Tests FCMMessageService, the service the manifest registers for Firebase messaging events,
 * against the Tapjoy class shown here, whose static fields record what it is given. Before each
 * test the service is created through Robolectric and the shared static state is cleared, because
 * static fields outlive a single test.
 */
package com.jalrorel.game.majesty.ne.freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.tapjoy.Tapjoy;

@RunWith(RobolectricTestRunner.class)
public class FCMMessageServiceTest {

	private FCMMessageService service;

	/** Creates the service that the manifest registers for Firebase's messaging events, as the host does. */
	@Before
	public void createService() {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT"), 0);
		// Fails when the manifest lists no service for this action (get(0) throws) or lists
		// another one first.
		assertEquals(FCMMessageService.class.getName(), found.get(0).serviceInfo.name);
		service = Robolectric.buildService(FCMMessageService.class).create().get();
		Tapjoy.connected = false;
		Tapjoy.deviceToken = null;
		FCMMessageService.token = null;
	}

	@Test
	public void keepsTheTokenUntilTapjoyIsConnectedAndIgnoresNull() {
		// While Tapjoy is not connected, the latest token is kept in FCMMessageService.token. A
		// null token does not overwrite the kept one, and nothing reaches Tapjoy.
		service.onNewToken("first");
		service.onNewToken("second");
		service.onNewToken(null);
		assertEquals("second", FCMMessageService.token);
		assertNull(Tapjoy.deviceToken);

		// Once Tapjoy is connected, a new token goes straight to Tapjoy and the kept one is left
		// as it was.
		Tapjoy.connected = true;
		service.onNewToken("third");
		assertEquals("third", Tapjoy.deviceToken);
		assertEquals("second", FCMMessageService.token);
	}

	@Test
	public void handsTheMessageDataToTapjoy() {
		service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("offer", "7").build());
		assertEquals(Collections.singletonMap("offer", "7"), Tapjoy.remoteNotification);
	}
}
