// Stand-in for Google's Firebase Cloud Messaging (cloud service): one token per app install, and
// topic subscriptions that follow Firebase's topic name rule.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Tokens here are random UUIDs saved on the device, and topic calls only check the name and log,
 * while Firebase Cloud Messaging handles both through its servers.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return topicOperation("subscribe", topic);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return topicOperation("unsubscribe", topic);
    }

    private Task<Void> topicOperation(String operation, String topic) {
        if (!TOPIC_NAME.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        Log.d("FirebaseMessaging", operation + " " + topic);
        return Tasks.forResult(null);
    }
}
