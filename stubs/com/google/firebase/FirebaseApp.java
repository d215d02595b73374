// Stand-in for Google's Firebase (cloud service): the default app, made when the app ships its
// google_app_id string resource.
package com.google.firebase;

import android.content.Context;

import com.google.android.gms.common.internal.StringResourceValueReader;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * The default app, or null when the app has no google_app_id.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (new StringResourceValueReader(context).getString("google_app_id") == null) {
            return null;
        }
        // Each call here makes a new default app, whereas Firebase returns the default app it has
        // already made.
        defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
