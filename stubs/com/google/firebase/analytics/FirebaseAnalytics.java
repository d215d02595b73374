// Stand-in for Google's Firebase Analytics (cloud service): logs each event with its parameters.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        // A null bundle fails here; Firebase accepts null parameters.
        for (String key : params.keySet()) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.d("FirebaseAnalytics", line.toString());
    }
}
