// Stand-in for Facebook's SDK (ad and app-event service): it keeps the debug switch and whether it
// was initialised; no app event leaves this machine, so the other switches change nothing.
package com.facebook;

public class FacebookSdk {
    private static boolean debugEnabled, fullyInitialized;

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
