/*
 * One shared string map for the process, filled by SuperSDK.init and SDKUtil.doVerifyUser; its
 * contents end with the process.
 */
package com.fenmetix.libsupersdk.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory values of this run: the game's init values and the logged-in supersdk_uid.
 */
public class DataHelper {
    private static final DataHelper INSTANCE = new DataHelper();

    private final Map<String, String> data = new ConcurrentHashMap<>();

    public static DataHelper instance() {
        return INSTANCE;
    }

    public String getDataByKey(String key) {
        return data.get(key);
    }

    /**
     * ConcurrentHashMap rejects nulls, so a null key or value throws NullPointerException; a
     * repeated key replaces the old value.
     */
    public void putData(String key, String value) {
        data.put(key, value);
    }
}
