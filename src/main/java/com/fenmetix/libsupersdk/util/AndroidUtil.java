/*
 * Reads application meta-data from the manifest; SDKUtil and SuperSDK use it for the server URL,
 * the signing key and the log switch.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AndroidUtil {

    /**
     * The application's meta-data value as a String, or null. aapt stores "true" as a Boolean and
     * digits as an Integer, so the value is turned back into text.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest without meta-data gives a null Bundle, which is treated like a missing
            // key and returns null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return null;
        }
    }
}
