/*
 * Encodes bytes as standard Base64 on a single line, without line breaks.
 */
package com.fenmetix.libsupersdk.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
