/*
 * Forwards Firebase Cloud Messaging device tokens and incoming message data to Tapjoy. A token
 * that arrives while Tapjoy is not connected goes into a static field instead of being sent.
 */
package com.jalrorel.game.majesty.ne.freemium;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tapjoy.Tapjoy;

public class FCMMessageService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    /**
     * Null until a token arrives while Tapjoy is disconnected; a later disconnected callback
     * overwrites it.
     */
    public static String token;

    @Override
    public void onNewToken(String s) {
        if(s != null) {
            if(Tapjoy.isConnected()) {
                Tapjoy.setDeviceToken(s);
            } else {
                // keep the token until Tapjoy is connected
                token = s;
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        System.out.println("!!! onMessageReceived");
        // Only the message's data map is passed to Tapjoy.
        Tapjoy.setReceiveRemoteNotification(getApplicationContext(), message.getData());
    }
}
