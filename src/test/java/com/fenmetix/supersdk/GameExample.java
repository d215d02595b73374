/*
 * Runs the SDK once from start to finish, in the order a game would call it. An SDKServer is
 * started on port 18080, an Activity is built, and printing listeners are registered before
 * SuperSDK.onCreate. Then come init, login, pay and a row of callPlugin commands, with settle()
 * between the steps whose results come back from other threads. The permission request is answered
 * by hand through onRequestPermissionsResult, as a real Activity forwards it.
 */
package com.fenmetix.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenmetix.libsupersdk.asdk.PaySDKListener;
import com.fenmetix.libsupersdk.asdk.UserSDKListener;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.server.SDKServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, as a Unity game calls the SDK: run with `mvn -q test -Dtest=GameExample`. It
 * prints what the game receives (listener calls, and Unity messages under the tag "Unity").
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // Sends Robolectric's captured android.util.Log output to the console, so SDK log lines
        // appear next to the listener prints.
        ShadowLog.stream = System.out;
        // The key has to match the one the SDK signs its requests with. SuperSDKTest restarts the
        // server with another key and then gets a login failure.
        SDKServer.start(18080, "local-app-key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before onCreate and init, so that no callback arrives before there is a
        // listener to receive it.
        SuperSDK.setListeners(new UserSDKListener() {
            public void onInitSuccess() { System.out.println("game <- onInitSuccess"); }
            public void onInitFail(ErrorInfo error) { System.out.println("game <- onInitFail " + error); }
            public void onLoginSuccess(String uid) { System.out.println("game <- onLoginSuccess " + uid); }
            public void onLoginFail(ErrorInfo error) { System.out.println("game <- onLoginFail " + error); }
            public void onLogoutSuccess() { System.out.println("game <- onLogoutSuccess"); }
            public void onExtend(Object data) { System.out.println("game <- onExtend " + data); }
        }, new PaySDKListener() {
            public void onPaySuccess(String orderId) { System.out.println("game <- onPaySuccess " + orderId); }
            public void onPayFail(ErrorInfo error) { System.out.println("game <- onPayFail " + error); }
            public void onPayCancel() { System.out.println("game <- onPayCancel"); }
        });

        SuperSDK.onCreate(activity);
        SuperSDK.init("{}");
        SuperSDK.login();
        // Waits for login's result, which comes through the server on another thread. Without this
        // wait, pay could reach the server before the uid is known, and SDKServer refuses orders
        // for unknown users.
        settle();
        SuperSDK.pay("{\"product_id\":\"gem_100\",\"amount\":\"100\"}");
        settle();
        // The end of a JSON object that names the Unity object and method for plugin results; each
        // use adds the opening brace and any other fields in front.
        String unity = "\"UNITY_OBJ\":\"GameObject\",\"UNITY_PLUGIN_CALLBACK\":\"OnResult\"}";
        SuperSDK.callPlugin("FirebaseTopicSubscribe", "{\"topicName\":\"news,sports\"}");
        SuperSDK.callPlugin("FirebaseTopicUnsubscribe", "{\"topicName\":\"sports\"}");
        SuperSDK.callPlugin("FirebaseTokenGet", "{" + unity);
        SuperSDK.callPlugin("TrackPluginStart", "{}");
        SuperSDK.callPlugin("TrackPluginSubmit", "{\"event_key\":\"level_up\",\"level\":\"2\"}");
        SuperSDK.callPlugin("GooglePlayScoreInvoke", "{" + unity);
        settle();
        SuperSDK.callPlugin("AndroidCheckPermission", "{\"permission\":\"CAMERA\"," + unity);
        // The game's Activity forwards the system's answer: here the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only one result is given because only CAMERA was requested.
        SuperSDK.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Also marks CAMERA as held, so the consent query below reports it as granted.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        SuperSDK.callPlugin("SuperSDKConsentPermission", "{\"permission\":\"CAMERA,RECORD_AUDIO\"," + unity);
        SuperSDK.callPlugin("SuperSDKGoToPermission", "{}");
        // Prints the intent that opened the app's settings page, or null if none was started.
        System.out.println("game: settings page opened: " + shadowOf(activity).getNextStartedActivity());
        SuperSDK.logout();
        settle();
        SDKServer.stop();
    }

    /** Lets the server's replies and the posted results reach the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms give about half a second in all for replies, running whatever
        // each round posted to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
