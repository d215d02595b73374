/*
 * Every subscriber receives the Activity this way; each onCreate posts a new event with the
 * current Activity.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Context;

/**
 * Posted by the start with the game's Activity.
 */
public class CreateEvent {
    private final Context context;

    public CreateEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
