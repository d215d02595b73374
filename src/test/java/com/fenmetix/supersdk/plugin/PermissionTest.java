/*
 * Checks the permission commands sent through SuperSDK.callPlugin: the consent query,
 * AndroidCheckPermission with its explanation and settings dialogs, and the jump to the app's
 * settings page. Each test builds a new Activity and calls onCreate, which asks for
 * POST_NOTIFICATIONS itself, so checks on requests look at the latest one. Answers are fed back by
 * reading that request from the shadow Activity and passing a single result to
 * onRequestPermissionsResult. Results reach Unity as logged "object.method(json)" messages.
 */
package com.fenmetix.supersdk.plugin;

import static com.fenmetix.supersdk.GameRecorder.unityMessages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.fenmetix.supersdk.SuperSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Runtime permissions as the game asks for them; the test forwards the system's answers as the
 * game's Activity does.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * JSON fields without braces, written into each test's object so that results go to
     * Game.OnPermission.
     */
    private static final String UNITY = "\"UNITY_OBJ\":\"Game\",\"UNITY_PLUGIN_CALLBACK\":\"OnPermission\"";
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperSDK.onCreate(activity);
    }

    private ShadowActivity.PermissionsRequest asked() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = asked();
        // Passes one result only, so this helper suits requests for a single permission.
        SuperSDK.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted, such as the next permission request, before the test
        // checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastUnityMessage() {
        List<String> messages = unityMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void consentReportsHeldAsZeroAndTheOthersAsMinusOne() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SuperSDK.callPlugin("SuperSDKConsentPermission", "{\"permission\":\"CAMERA,RECORD_AUDIO\"," + UNITY + "}");
        String message = lastUnityMessage();
        // Cuts off "Game.OnPermission(" and the closing parenthesis to parse the JSON between
        // them; a held permission shows as "0" and a missing one as "-1".
        JSONObject result = new JSONObject(message.substring("Game.OnPermission(".length(), message.length() - 1));
        assertEquals("0", result.getString("CAMERA"));
        assertEquals("-1", result.getString("RECORD_AUDIO"));
    }

    @Test
    public void checkExplainsFirstThenReportsTheAnswer() {
        SuperSDK.callPlugin("AndroidCheckPermission",
                "{\"permission\":\"CAMERA\",\"explainTitle\":\"Camera\",\"explainContent\":\"For photos\"," + UNITY + "}");
        // When explainTitle is given, CAMERA is not requested yet. The latest request is still
        // onCreate's notification request until the dialog is confirmed.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, asked().requestedPermissions);
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera", shadowOf(explain).getTitle().toString());
        clickOk(explain);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked().requestedPermissions);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("Game.OnPermission({\"CAMERA\":\"0\"})", lastUnityMessage());

        // No explain fields here, so no dialog click is needed before answering.
        SuperSDK.callPlugin("AndroidCheckPermission", "{\"permission\":\"RECORD_AUDIO\"," + UNITY + "}");
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("Game.OnPermission({\"RECORD_AUDIO\":\"-1\"})", lastUnityMessage());
    }

    @Test
    public void askedOnceUnlessNecessary() {
        String camera = "{\"permission\":\"CAMERA\"," + UNITY + "}";
        SuperSDK.callPlugin("AndroidCheckPermission", camera);
        ShadowActivity.PermissionsRequest first = asked();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, first.requestedPermissions);
        answer(PackageManager.PERMISSION_DENIED);

        SuperSDK.callPlugin("AndroidCheckPermission", camera);
        // assertSame shows that no new request was made after the denial, while Unity still
        // receives "-1".
        assertSame(first, asked());
        assertEquals("Game.OnPermission({\"CAMERA\":\"-1\"})", lastUnityMessage());

        // With isNecessary set to "true", the permission is asked for again despite the earlier
        // denial.
        SuperSDK.callPlugin("AndroidCheckPermission", "{\"permission\":\"CAMERA\",\"isNecessary\":\"true\"," + UNITY + "}");
        assertNotSame(first, asked());
    }

    @Test
    public void permanentDenialOffersTheSettingsPage() {
        SuperSDK.callPlugin("AndroidCheckPermission", "{\"permission\":\"CAMERA\",\"explainSettingTitle\":\"Settings\","
                + "\"explainSettingContent\":\"Allow the camera there\"," + UNITY + "}");
        // After this denial the explainSetting texts appear in a dialog.
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog forward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Settings", shadowOf(forward).getTitle().toString());
        clickOk(forward);
        // Confirming that dialog opens the app-details settings screen for a result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        SuperSDK.callPlugin("SuperSDKGoToPermission", "{}");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // SuperSDKGoToPermission uses request code 10009 and a "package:" URI built from this
        // app's package name.
        assertEquals(10009, settings.requestCode);
        assertEquals("package:" + activity.getPackageName(), settings.intent.getData().toString());
    }
}
