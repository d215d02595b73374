/*
 * Each request sorts its permissions into given, denied and to-ask lists. With nothing to ask it
 * answers at once. Otherwise it stores itself in the static pending slot and asks the system.
 * onRequestPermissionsResult, reached through SuperSDK, takes that slot, adds the answers to the
 * same lists and calls finish, which hands both lists to OnPermission. The "don't ask again" marks
 * live in a private preferences file: ignorePermissionRequest writes them, enablePermissionRequest
 * clears them, and request only reads them.
 */
package com.fenmetix.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: held permissions are given at once, those marked "don't ask
 * again" count as denied, the rest are asked (after an explain dialog when one is given). The
 * game's Activity forwards the answer to {@link #onRequestPermissionsResult}; a permanent denial
 * with forward-setting text offers the app's settings page.
 */
public class PermissionHandle {
    /**
     * Used both for the system permission request and for the settings page opened for result.
     */
    private static final int REQUEST_CODE = 10008;
    private static final String PREFS_NAME = "permission_handle";

    /** The request waiting for the forwarded answer. */
    private static PermissionHandle pending;

    /**
     * Empty by default, so a request without permission(...) asks nothing and reports success at
     * once: the ask list is empty and denied is empty.
     */
    private String[] permissions = new String[0];
    private String explainTitle, explainContent, settingTitle, settingContent;
    private Activity activity;
    private OnPermission callback;
    /**
     * Filled first by request and then by the answer; the callback receives these same list
     * objects.
     */
    private final List<String> given = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();

    public static PermissionHandle prepare() {
        return new PermissionHandle();
    }

    public PermissionHandle permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHandle explain(String title, String content) {
        explainTitle = title;
        explainContent = content;
        return this;
    }

    public PermissionHandle forwardSetting(String title, String content) {
        settingTitle = title;
        settingContent = content;
        return this;
    }

    public void request(Activity activity, OnPermission callback) {
        this.activity = activity;
        this.callback = callback;
        SharedPreferences marks = marks(activity);
        List<String> ask = new ArrayList<>();
        // A held permission goes to given whatever its mark. An unheld one marked by
        // ignorePermissionRequest goes to denied without the system ever being asked.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                given.add(permission);
            } else if (marks.getBoolean(permission, false)) {
                denied.add(permission);
            } else {
                ask.add(permission);
            }
        }
        // finish then runs synchronously inside request, and pending is left as it was.
        if (ask.isEmpty()) {
            finish();
            return;
        }
        pending = this;
        String[] asked = ask.toArray(new String[0]);
        if (TextUtils.isEmpty(explainTitle) && TextUtils.isEmpty(explainContent)) {
            activity.requestPermissions(asked, REQUEST_CODE);
        } else {
            // The dialog can't be cancelled, so the system request is made only after OK is
            // pressed.
            new AlertDialog.Builder(activity).setTitle(explainTitle).setMessage(explainContent).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.requestPermissions(asked, REQUEST_CODE))
                    .show();
        }
    }

    /**
     * The answer to a request, forwarded by the game's Activity; other request codes are not ours.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHandle handle = pending;
        // Drops answers with another code and answers that arrive after pending was already
        // cleared.
        if (requestCode != REQUEST_CODE || handle == null) {
            return;
        }
        // Cleared before the callback runs, so a request started from inside the callback can set
        // a new pending.
        pending = null;
        boolean permanent = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                handle.given.add(permissions[i]);
            } else {
                handle.denied.add(permissions[i]);
                // shouldShowRequestPermissionRationale is false once the system will no longer
                // ask, so one such denial marks the whole answer permanent.
                permanent |= !handle.activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // The settings dialog appears only if some text was set. finish still runs right after
        // show, so the callback gets the denial without waiting for the user's choice.
        if (permanent && !(TextUtils.isEmpty(handle.settingTitle) && TextUtils.isEmpty(handle.settingContent))) {
            new AlertDialog.Builder(handle.activity).setTitle(handle.settingTitle).setMessage(handle.settingContent)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> gotoPermissionSettings(handle.activity, REQUEST_CODE))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        handle.finish();
    }

    private void finish() {
        // isSuccess is true only when denied is empty. For example, given [A] and denied [] gives
        // true, while any marked or refused permission gives false.
        callback.permissionResult(denied.isEmpty(), given, denied);
    }

    /**
     * Opens the app's details page in the system settings, for result.
     */
    public static void gotoPermissionSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Clears the "don't ask again" mark of each permission.
     */
    public static void enablePermissionRequest(Activity activity, String[] permissions) {
        SharedPreferences.Editor editor = marks(activity).edit();
        for (String permission : permissions) {
            editor.remove(permission);
        }
        editor.apply();
    }

    /**
     * Marks each permission "don't ask again".
     */
    public static void ignorePermissionRequest(Activity activity, String[] permissions) {
        SharedPreferences.Editor editor = marks(activity).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
    }

    /**
     * The permissions that the app holds.
     */
    public static List<String> isPermissionConsented(Activity activity, String[] permissions) {
        // Keeps input order; an empty list means none of the permissions are held.
        List<String> held = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                held.add(permission);
            }
        }
        return held;
    }

    private static SharedPreferences marks(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
