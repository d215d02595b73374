/*
 * Gets or puts one string in a named private preferences file. apply writes to disk later, but
 * reads within the process see the value at once.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;

public class SharedPrefsUtil {

    public static String getString(Context context, String prefsName, String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
