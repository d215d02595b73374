/*
 * Covers the other plugin commands: Firebase topics, the Firebase token, analytics and Facebook
 * start-up, and the in-app review. Results are read from Robolectric's logs. The SDK logs under
 * "SuperSDK", Firebase messaging and analytics log under their own tags, and Unity messages appear
 * under "Unity". Each test uses a new Activity and GameRecorder. Only the token test starts
 * SDKServer, because the token reaches the game after a login.
 */
package com.fenmetix.supersdk.plugin;

import static com.fenmetix.supersdk.GameRecorder.logs;
import static com.fenmetix.supersdk.GameRecorder.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.fenmetix.server.SDKServer;
import com.fenmetix.supersdk.GameRecorder;
import com.fenmetix.supersdk.SuperSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Push messages, analytics, Facebook app events and store review, as the game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * JSON fields without braces; results go to Game.OnResult.
     */
    private static final String UNITY = "\"UNITY_OBJ\":\"Game\",\"UNITY_PLUGIN_CALLBACK\":\"OnResult\"";
    private final GameRecorder game = new GameRecorder();
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperSDK.setListeners(game, game);
        SuperSDK.onCreate(activity);
    }

    @Test
    public void notificationPermissionIsAskedOnlyOnce() {
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        SuperSDK.onCreate(second);
        // The second Activity gets no request, so once the SDK has asked, it does not ask again
        // for later Activities.
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void topicsAreHandledOnceEachAndBadNamesFail() {
        // "news" appears twice and "bad topic" has a space. Each distinct valid name is subscribed
        // once, and the bad one is logged once as a failure.
        SuperSDK.callPlugin("FirebaseTopicSubscribe", "{\"topicName\":\"news,sports,news,bad topic\"}");
        // An empty name list adds no FirebaseMessaging call, as the exact list below shows.
        SuperSDK.callPlugin("FirebaseTopicSubscribe", "{\"topicName\":\"\"}");
        SuperSDK.callPlugin("FirebaseTopicUnsubscribe", "{\"topicName\":\"news,bad topic,news\"}");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sdk = logs("SuperSDK");
        assertEquals(1, Collections.frequency(sdk, "Firebase订阅主题成功: news"));
        assertEquals(1, Collections.frequency(sdk, "Firebase订阅主题成功: sports"));
        assertEquals(1, Collections.frequency(sdk, "Firebase订阅主题失败: bad topic"));
        // Exact list: repeated names and the bad name never reach FirebaseMessaging, whether
        // subscribing or unsubscribing.
        assertEquals(List.of("subscribe news", "subscribe sports", "unsubscribe news"), logs("FirebaseMessaging"));
    }

    @Test
    public void tokenGoesToUnityWhenAskedAndToTheGameAfterLogin() throws Exception {
        SDKServer.start(18080, "local-app-key");
        try {
            SuperSDK.init("{}");
            SuperSDK.login();
            // The third call, after init and login succeed, is the extend call carrying
            // FirebaseInfo; the regex keeps only the token.
            String token = game.await(3).replaceAll("extend FirebaseInfo\\(firebaseToken=(.*)\\)", "$1");
            assertFalse(token.isEmpty());
            SuperSDK.callPlugin("FirebaseTokenGet", "{" + UNITY + "}");
            // Without UNITY_PLUGIN_CALLBACK nothing is sent, so only one Unity message is
            // expected.
            SuperSDK.callPlugin("FirebaseTokenGet", "{\"UNITY_OBJ\":\"Game\"}");
            assertEquals(List.of("Game.OnResult(" + token + ")"), unityMessages());
        } finally {
            SDKServer.stop();
        }
    }

    @Test
    public void trackStartInitialisesAnalyticsAndFacebook() {
        GameRecorder.metaData(activity).remove("facebook_debug");
        SuperSDK.callPlugin("TrackPluginSubmit", "{\"event_key\":\"level_up\",\"a\":\"1\"}");
        // Before TrackPluginStart, submitted events are not logged.
        assertEquals(List.of(), logs("FirebaseAnalytics"));

        SuperSDK.callPlugin("TrackPluginStart", "{}");
        assertTrue(FacebookSdk.isFullyInitialized());
        // With facebook_debug removed from the meta-data, debug stays off. Setting it to "true"
        // and starting again turns it on.
        assertFalse(FacebookSdk.isDebugEnabled());
        SuperSDK.callPlugin("TrackPluginSubmit", "{\"event_key\":\"level_up\",\"a\":\"1\",\"b\":\"2\"}");
        // Every field except event_key becomes one event parameter.
        assertEquals(List.of("level_up a=1 b=2"), logs("FirebaseAnalytics"));

        GameRecorder.metaData(activity).putString("facebook_debug", "true");
        SuperSDK.callPlugin("TrackPluginStart", "{}");
        assertTrue(FacebookSdk.isDebugEnabled());
    }

    @Test
    public void reviewSendsTheStoresErrorOrZeroToUnity() {
        SuperSDK.init("{}");
        SuperSDK.callPlugin("GooglePlayScoreInvoke", "{" + UNITY + "}");
        // No Play Store is installed, so the review request fails with -1, and that code goes to
        // Unity.
        assertEquals(List.of("Game.OnResult(-1)"), unityMessages());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once a package named com.android.vending is installed, the review succeeds and 0 is
        // sent.
        shadowOf(activity.getPackageManager()).installPackage(store);
        SuperSDK.callPlugin("GooglePlayScoreInvoke", "{" + UNITY + "}");
        assertEquals(List.of("Game.OnResult(-1)", "Game.OnResult(0)"), unityMessages());
    }
}
