/*
 * Plays the game's part in the tests. One object implements both listener interfaces, so it is
 * passed twice to SuperSDK.setListeners, and every callback is appended as text to one list in
 * arrival order. Tests read that list by position through await, which keeps the Robolectric main
 * looper running while it waits. The static helpers read Robolectric's captured logs and the
 * shadow package manager's meta-data.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.fenmetix.libsupersdk.asdk.PaySDKListener;
import com.fenmetix.libsupersdk.asdk.UserSDKListener;
import com.fenmetix.libsupersdk.model.ErrorInfo;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Test helper: the game's listeners, recording each call as text, and the waits for the results
 * that the SDK server sends back from another thread.
 */
public class GameRecorder implements UserSDKListener, PaySDKListener {
    /**
     * One list for user and pay callbacks together, so the counts in await run across init, login,
     * extend and pay calls alike.
     */
    public final List<String> calls = new ArrayList<>();

    public void onInitSuccess() { calls.add("initSuccess"); }
    /**
     * Failures keep only the ErrorInfo action, so tests compare strings such as "initFail 1".
     */
    public void onInitFail(ErrorInfo error) { calls.add("initFail " + error.getAction()); }
    public void onLoginSuccess(String uid) { calls.add("loginSuccess " + uid); }
    public void onLoginFail(ErrorInfo error) { calls.add("loginFail " + error.getAction()); }
    public void onLogoutSuccess() { calls.add("logoutSuccess"); }
    public void onExtend(Object data) { calls.add("extend " + data); }
    public void onPaySuccess(String orderId) { calls.add("paySuccess " + orderId); }
    public void onPayFail(ErrorInfo error) { calls.add("payFail " + error.getAction()); }
    public void onPayCancel() { calls.add("payCancel"); }

    /** Runs the main looper until the game has received count calls in all, then returns the last. */
    public String await(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the assertion below fails and
        // shows the calls seen so far.
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("game calls so far: " + calls, calls.size() >= count);
        // count starts at 1, so await(2) returns calls.get(1). More calls than count are allowed.
        return calls.get(count - 1);
    }

    /** Messages that reached Unity, as "object.method(message)". */
    public static List<String> unityMessages() {
        // Idles first, so that messages posted to the main thread have been logged before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Unity");
    }

    public static List<String> logs(String tag) {
        // Keeps only the message text of each entry, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The app's meta-data as the SDK reads it, for a test to change. */
    public static Bundle metaData(Activity activity) {
        // Returns the Bundle held by the shadow package info itself, so a test's remove or put
        // changes what the SDK reads next.
        return shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }
}
