// Stands in for Firebase Cloud Messaging's FirebaseMessagingService (not served here): an Android Service whose
// subclasses receive messages in onMessageReceived and new tokens in onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}
}
