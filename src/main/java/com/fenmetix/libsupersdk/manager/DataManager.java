/*
 * Process-wide holder that SuperSDK.onCreate fills. SDKUtil and SuperSDK read the Activity from
 * here, so it is null until onCreate runs.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * Holds the game's Activity that the start was given.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    private Activity activity;

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the package manager about the held Activity's own package, so onCreate must have run
     * first; returns 0 if the package can't be found.
     */
    public int getAppVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return 0;
        }
    }
}
