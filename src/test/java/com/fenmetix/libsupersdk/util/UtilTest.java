/*
 * Robolectric tests that run the utilities against an Activity registered through
 * SuperSDK.onCreate, since SDK calls read the Activity held in DataManager. They pin the stored
 * device id, a sign that ignores key order and its own key, the hash formats, and MetaInfMd5Util's
 * cached value.
 */
package com.fenmetix.libsupersdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.fenmetix.supersdk.SuperSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The public calls of the utilities, on the game's Activity as the start holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the held Activity, which the later SuperSDK.init calls need.
        SuperSDK.onCreate(activity);
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void deviceIdIsStoredAndGivenAgain() {
        String first = DeviceUtil.getDeviceId(activity, "SuperSDK");
        // The id is stored under device_id in the SuperSDK preferences file.
        assertEquals(first, SharedPrefsUtil.getString(activity, "SuperSDK", "device_id", ""));
        setAndroidId("another-device");
        // A changed ANDROID_ID doesn't alter the result, so the stored id wins over a fresh read.
        assertEquals(first, DeviceUtil.getDeviceId(activity, "SuperSDK"));
    }

    @Test
    public void ryDeviceIdFallsBackToAndroidIdOrTakesTheOaidAndKeepsIt() {
        setAndroidId("android-1");
        assertEquals("android-1", DeviceUtil.getRyDeviceId(activity));

        activity.getSharedPreferences("SuperSDK", 0).edit().clear().commit();
        // The test thread is the UI thread here, so init runs at once and ry_oaid is in DataHelper
        // before the next line.
        SuperSDK.init("{\"ry_oaid\":\"oaid-1\"}");
        assertEquals("oaid-1", DeviceUtil.getRyDeviceId(activity));
        SuperSDK.init("{\"ry_oaid\":\"oaid-2\"}");
        // A second oaid is ignored; the first one taken is kept.
        assertEquals("oaid-1", DeviceUtil.getRyDeviceId(activity));
    }

    @Test
    public void timeZoneAndMac() {
        assertEquals("+8", DeviceUtil.getTimeZone());
        assertFalse(DeviceUtil.getMac(activity).isEmpty());
    }

    @Test
    public void signIgnoresOrderAndItsOwnKeyAndChecksEveryValue() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        Map<String, String> reordered = new HashMap<>(Map.of("a", "1", "b", "2", "sign", "old"));
        // A LinkedHashMap in b, a order and a HashMap with an extra sign entry give the same sign,
        // so the sign ignores insertion order and leaves out the sign key.
        assertEquals(EncryptUtil.generateSign(params, "key"), EncryptUtil.generateSign(reordered, "key"));

        // Without a sign key the check fails; with the generated one it passes, and changing a
        // makes it fail again.
        assertFalse(EncryptUtil.checkSign(params, "key"));
        params.put("sign", EncryptUtil.generateSign(params, "key"));
        assertTrue(EncryptUtil.checkSign(params, "key"));
        params.put("a", "changed");
        assertFalse(EncryptUtil.checkSign(params, "key"));
    }

    @Test
    public void md5OfAKnownInput() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.MD5("abc"));
        // The 16-character form is characters 9 to 24 of the full digest; getUCMD5Str gives the
        // same digest in lower case.
        assertEquals("3CD24FB0D6963F7D", MD5Util.MD5_16("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getUCMD5Str("abc"));
    }

    @Test
    public void metaInfoMd5IsEmptyBeforeInitAndCachedAfter() {
        // Before initMetaInfoMd5 the getter returns an empty string; afterwards the getter and a
        // second init both return the first value.
        assertEquals("", MetaInfMd5Util.getMetaInfoMd5(activity));
        String md5 = MetaInfMd5Util.initMetaInfoMd5(activity);
        assertNotEquals("", md5);
        assertEquals(md5, MetaInfMd5Util.getMetaInfoMd5(activity));
        assertEquals(md5, MetaInfMd5Util.initMetaInfoMd5(activity));
    }
}
