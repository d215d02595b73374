/*
 * SuperSDK.callPlugin builds this from the Activity held in DataManager, the job name and the
 * game's JSON parsed by JSONUtil, then posts it on the bus.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Context;

import java.util.Map;

/**
 * A call of the game to a plug-in: its type names the job, params hold the game's values.
 */
public class PluginEvent {
    private final Context context;
    private final String type;
    private final Map<String, String> params;

    public PluginEvent(Context context, String type, Map<String, String> params) {
        this.context = context;
        this.type = type;
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Returns null when the game's JSON lacked the key; callPlugin always supplies a non-null map.
     */
    public String getParams(String key) {
        return params.get(key);
    }
}
