/*
 * Exercises SuperSDK's init, account and payment calls against SDKServer. Before each test the
 * server starts with the key the app signs with, an Activity is built, and one GameRecorder serves
 * as both listeners. Results are read by position with game.await, so each expected string encodes
 * both the callback and its ErrorInfo action. After each test the server stops and QooAppOpenSDK's
 * paid flag is reset; both are static and would otherwise carry into the next test.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.server.SDKServer;
import com.qooapp.opensdk.QooAppOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, init, login, logout, pay and restore, as the game calls them, with the SDK server's
 * replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSDKTest {
    private final GameRecorder game = new GameRecorder();
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        SDKServer.start(18080, "local-app-key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperSDK.setListeners(game, game);
        SuperSDK.onCreate(activity);
    }

    @After
    public void stopServer() {
        SDKServer.stop();
        QooAppOpenSDK.setPaidForTest(false);
    }

    @Test
    public void onCreateHandsTheActivityToThePlugins() {
        // onCreate by itself asks for notification permission.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void initKeepsTheGameValuesAndFailsWithoutAppId() throws Exception {
        SuperSDK.init("{\"ry_channel\":\"store\"}");
        assertEquals("initSuccess", game.await(1));
        assertEquals("store", DataHelper.instance().getDataByKey("ry_channel"));

        // Removing the app id from the meta-data makes the next init fail, with action 1.
        GameRecorder.metaData(activity).remove("com.qooapp.APP_ID");
        SuperSDK.init("{}");
        assertEquals("initFail 1", game.await(2));
    }

    @Test
    public void loginGivesTheServersUidAgainForTheSameUser() throws Exception {
        SuperSDK.init("{}");
        SuperSDK.login();
        // The server maps the first platform uid to "ss1", and a second login maps the same uid to
        // the same value. Call 3, between the two successes, is left unchecked.
        assertEquals("loginSuccess ss1", game.await(2));
        SuperSDK.login();
        assertEquals("loginSuccess ss1", game.await(4));
    }

    @Test
    public void loginFailsWhenTheServerRefusesOrIsAway() throws Exception {
        // A restart with a different key makes the sign check fail, so the server answers code 1,
        // which the game sees as action 2. A stopped server gives the same action.
        SDKServer.start(18080, "another-key");
        SuperSDK.init("{}");
        SuperSDK.login();
        assertEquals("loginFail 2", game.await(2));

        SDKServer.stop();
        SuperSDK.login();
        assertEquals("loginFail 2", game.await(3));
    }

    @Test
    public void logoutReachesTheGame() throws Exception {
        SuperSDK.init("{}");
        SuperSDK.logout();
        assertEquals("logoutSuccess", game.await(2));
    }

    @Test
    public void payIsCheckedByTheServerOnlyWhenPaid() throws Exception {
        SuperSDK.init("{}");
        SuperSDK.login();
        game.await(3);
        SuperSDK.pay("{\"product_id\":\"gem_100\"}");
        // Without the paid flag the purchase does not complete, and pay fails with action 4.
        assertEquals("payFail 4", game.await(4));

        QooAppOpenSDK.setPaidForTest(true);
        SuperSDK.pay("{\"product_id\":\"gem_100\"}");
        // order2 because the failed attempt above had already created order1; the server numbers
        // every order it creates.
        assertEquals("paySuccess order2", game.await(5));

        SuperSDK.pay("{\"amount\":\"100\"}");
        // A request without product_id fails with action 3 instead.
        assertEquals("payFail 3", game.await(6));
    }

    @Test
    public void loginRestoresPurchasesForTheServerToCheck() throws Exception {
        SuperSDK.init("{}");
        SuperSDK.login();
        game.await(3);
        QooAppOpenSDK.setPaidForTest(true);
        SuperSDK.pay("{\"product_id\":\"gem_100\"}");
        assertEquals("paySuccess order1", game.await(4));

        SuperSDK.login();
        // Logging in again makes the paid purchase reach the game a second time. await(7) leaves
        // room for the login calls before it. The server accepts the repeat check because the
        // purchase id matches the one it stored.
        assertEquals("paySuccess order1", game.await(7));
    }
}
