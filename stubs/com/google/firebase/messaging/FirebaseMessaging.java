// Stands in for Firebase Cloud Messaging's FirebaseMessaging (not served here): a registration token made once
// per process; topic subscriptions check the topic's name (no server sends to them here).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Hands out a single token per process, made at random on the first getToken call rather than
 * issued by Firebase's servers, while the topic calls only check the name and register nothing.
 */
public class FirebaseMessaging {
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.call(() -> {
            synchronized (this) {
                if (token == null) token = random(22) + ":APA91b" + random(134);
                return token;
            }
        });
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.call(() -> {
            checked(topic);
            return null;
        });
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.call(() -> {
            checked(topic);
            return null;
        });
    }

    private static String checked(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return topic;
    }

    private static String random(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        Random random = new Random();
        StringBuilder s = new StringBuilder();
        while (s.length() < length) s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }
}
