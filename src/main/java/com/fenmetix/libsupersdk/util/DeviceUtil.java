/*
 * Produces device identifiers and attributes for the SDK: device IDs, a time-zone offset string
 * and a Wi-Fi MAC address. The ID methods first read a cached value from SharedPreferences through
 * SharedPrefsUtil and only query the system when it is empty. If the system query gives nothing,
 * they fall back from the telephony ID to the OAID held by DataHelper, then to the Android ID, and
 * finally to a random UUID. The MAC lookup picks one of three sources by API level and upper-cases
 * the result.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtil {

    /**
     * Caches under key "device_id" in the preferences file named by appUrl, so the value from
     * readDeviceId, which may be a fresh random UUID, stays the same on later calls.
     */
    public static String getDeviceId(Activity activity, String appUrl) {
        String deviceId = readLocalDeviceId(activity, appUrl);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId(activity);
            saveDeviceId(activity, appUrl, deviceId);
        }
        return deviceId;
    }

    /**
     * Uses a separate cache, key "ry_imei" in the "SuperSDK" file, and its own fallback order:
     * IMEI, then OAID, then Android ID.
     */
    public static String getRyDeviceId(Activity activity){
        String IMEI = readRyLocalDeviceId(activity, "ry_imei", "SuperSDK");
        if (TextUtils.isEmpty(IMEI)){
            try {
                //获取设备管理服务
                TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                // 获取当前设备的IMEI
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    IMEI = telephonyManager.getImei();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    IMEI = telephonyManager.getDeviceId(0);
                } else {
                    IMEI = telephonyManager.getDeviceId();
                }

                if (TextUtils.isEmpty(IMEI)) {
                    // imei为空时，使用OAID
                    IMEI = getOaid();
                    if (TextUtils.isEmpty(IMEI)) {
                        // oaid为空时，使用ANDROID_ID
                        IMEI = getAndroidId(activity);
                    }
                }
            } catch (Exception e) {
                // Any exception on the telephony path, such as a missing service or permission,
                // skips straight to the OAID and Android ID fallbacks.
                IMEI = getOaid();
                if (TextUtils.isEmpty(IMEI)) {
                    IMEI = getAndroidId(activity);
                }

            }
        }

        // Writes back on every call, even after a cache hit; since getAndroidId never returns
        // empty, any value that reached the fallback chain is non-empty here.
        SharedPrefsUtil.putString(activity,"SuperSDK","ry_imei",IMEI);
        return IMEI;
    }

    private static String getOaid(){
        String oaid = DataHelper.instance().getDataByKey("ry_oaid");
        // Treats the placeholder "unknown" like a missing value, so callers can fall through with
        // TextUtils.isEmpty.
        if (!TextUtils.isEmpty(oaid) && !"unknown".equals(oaid)){
            return oaid;
        }else {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = "unknown";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            LogUtil.d("读取android id");
        } catch (Exception e) {
            LogUtil.e("获取android_id失败：" + e);
        }
        // Null or empty becomes "unknown", so callers test for that string rather than for
        // emptiness, as randomDeviceId does.
        if (androidId == null || androidId.length() == 0) androidId = "unknown";
        return androidId;
    }

    public static String readRyLocalDeviceId(Activity activity, String key, String APP_URL) {
        String deviceId = SharedPrefsUtil.getString(activity, APP_URL, key, "");
        LogUtil.d("热云方法从本地数据中读取: " + deviceId);
        return deviceId;
    }

    public static String readLocalDeviceId(Activity activity, String APP_URL) {
        String deviceId = SharedPrefsUtil.getString(activity, APP_URL, "device_id", "");
        LogUtil.d("从本地数据中读取: " + deviceId);
        return deviceId;
    }

    public static void saveDeviceId(Activity activity, String APP_URL, String deviceId) {
        LogUtil.d("保存到本地数据: " + deviceId);
        SharedPrefsUtil.putString(activity, APP_URL, "device_id", deviceId);
    }

    /**
     * A missing telephony service, an exception or an empty ID all end in randomDeviceId, so the
     * result is never empty.
     */
    public static String readDeviceId(Activity activity) {
        String deviceId = "";

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                deviceId = tm.getDeviceId();
                Log.d("SuperSDK", "读取设备ID: " + deviceId);
            } catch (Exception e) {
                deviceId = DeviceUtil.randomDeviceId(activity);
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.randomDeviceId(activity);
        }
        return deviceId;
    }

    public static String randomDeviceId(Activity activity) {
        String deviceId = DeviceUtil.getAndroidId(activity);
        if ("unknown".equals(deviceId)) {
            // A new UUID is made on each call; only the persistence in getDeviceId keeps it
            // stable.
            deviceId = UUID.randomUUID().toString();
            Log.d("SuperSDK", "用UUID标识设备: " + deviceId);
        }
        return deviceId;
    }

    public static String getTimeZone() {
        // Reads the raw offset of the fixed zone "GMT+8:00", not the device zone: 28800000 ms /
        // 1000 / 60 / 60 = 8, giving "+8" on every call; zero or negative hours would carry no
        // plus sign.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        int rawOffset = timeZone.getRawOffset();
        int zoneHours = rawOffset / 1000 / 60 / 60;
        return zoneHours > 0 ? "+" + zoneHours : zoneHours + "";
    }

    public static String getMac(Activity activity) {
        String mac = "";
        // Below M reads the Wi-Fi manager, M up to before N reads the sysfs file, N and above
        // enumerate network interfaces.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(activity);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacFromFile();
        } else {
            mac = getMacFromHardware();
        }
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getMacDefault(Context context) {
        // Returned unchanged when the context, Wi-Fi service or connection info is missing, or
        // when reading it throws.
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
            if(info!=null){
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            LogUtil.e("getMacDefault error");
        }

        return mac;
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used; if none matches, the loop ends and the
                // default address is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, e.g. bytes 0x0A,
                    // 0xFF give "0A:FF:", and the trailing colon is then removed to give "0A:FF".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            LogUtil.e("getMacFromHardware error");
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacFromFile() {
        String wifiAddress = "02:00:00:00:00:00";
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            // Only the first line is read; an empty file yields null, which getMac passes through.
            wifiAddress = reader.readLine();
        } catch (IOException e) {
            LogUtil.e("getMacFromFile error");
        }
        return wifiAddress;
    }
}
