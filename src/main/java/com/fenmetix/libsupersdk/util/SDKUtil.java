/*
 * Each public call copies its parameters, adds its own fields and hands them to request. request
 * appends device_id and sign on the caller's thread, then sends the form on one background thread.
 * The reply, or a code -1 reply built from a failure, comes back through the main Looper. There
 * doVerifyUser and checkOrder turn it into listener results, while createOrder passes the raw text
 * on. doVerifyUser stores the supersdk_uid in DataHelper and createOrder reads it back.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.event.LoginSuccessEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.sdk.SDKConfig;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Talks to the SDK server: signed, form-encoded POSTs to the APP_URL meta-data, sent off the main
 * thread, with replies {"code":0,"msg":"","data":{...}} handed back on it.
 */
public class SDKUtil {
    private static final String SUPERSDK_UID = "supersdk_uid";
    /**
     * One worker thread: requests go out one at a time in call order, so a slow reply delays every
     * later request.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void doVerifyUser(String uid, String token, String session, Map<String, String> extra) {
        // Copied so the keys added here and in request never change the caller's map; a null extra
        // throws.
        Map<String, String> params = new HashMap<>(extra);
        params.put("uid", uid);
        params.put("token", token);
        params.put("session", session);
        request("/user/verify", params, reply -> {
            try {
                // A nonzero code, a missing data object or a missing supersdk_uid all land in the
                // catch and become loginFail with the exception's message.
                String supersdkUid = okData(reply).getString(SUPERSDK_UID);
                // Stored before the listener and the bus hear of the login, so their handlers can
                // already create orders.
                DataHelper.instance().putData(SUPERSDK_UID, supersdkUid);
                UserSDKCallback.getInstance().loginSuccess(supersdkUid);
                BusProvider.getInstance().post(new LoginSuccessEvent(supersdkUid));
            } catch (Exception e) {
                UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, e.getMessage()));
            }
        });
    }

    /**
     * Asks the server for an order of the logged-in user; the callback gets the server's reply, or
     * an error reply when the request failed.
     */
    public static void createOrder(Map<String, String> paymentData, Consumer<String> callback) {
        Map<String, String> params = new HashMap<>(paymentData);
        // Null when no login has been verified in this run; post then sends it as an empty value.
        params.put(SUPERSDK_UID, DataHelper.instance().getDataByKey(SUPERSDK_UID));
        request("/order/create", params, callback);
    }

    public static void checkOrder(String orderId, String superSDKUid, Map<String, String> extra, boolean flag) {
        Map<String, String> params = new HashMap<>(extra);
        params.put("order_id", orderId);
        params.put(SUPERSDK_UID, superSDKUid);
        params.put("flag", String.valueOf(flag));
        request("/order/check", params, reply -> {
            try {
                // An ok reply without a data object still throws here and ends in payFail; the
                // orderId reported on success is the one passed in.
                okData(reply);
                PaySDKCallback.getInstance().paySuccess(orderId);
            } catch (Exception e) {
                PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL, e.getMessage()));
            }
        });
    }

    /**
     * The data of an ok reply; throws with the server's message otherwise.
     */
    private static JSONObject okData(String reply) throws Exception {
        JSONObject json = new JSONObject(reply);
        if (json.getInt("code") != 0) {
            throw new Exception(json.optString("msg"));
        }
        return json.getJSONObject("data");
    }

    private static void request(String path, Map<String, String> params, Consumer<String> onReply) {
        Activity activity = DataManager.getInstance().getActivity();
        String url = AndroidUtil.getAppMetaData(activity, SDKConfig.APP_URL) + path;
        params.put("device_id", DeviceUtil.getDeviceId(activity, "SuperSDK"));
        // Added last, so the sign is computed over a map that already holds device_id and every
        // caller field.
        params.put("sign", EncryptUtil.generateSign(params, AndroidUtil.getAppMetaData(activity, SDKConfig.APP_KEY)));
        EXECUTOR.execute(() -> {
            String reply;
            try {
                reply = post(url, params);
            } catch (Exception e) {
                LogUtil.e(e);
                // Any failure, including an HTTP status of 400 or more that makes getInputStream
                // throw, becomes {"code":-1,"msg":...}. okData then throws with that text, and the
                // callbacks report a failure instead of never answering.
                reply = new JSONObject(Map.of("code", -1, "msg", e.toString())).toString();
            }
            LogUtil.d(path + " <- " + reply);
            String result = reply;
            // Posted to the main Looper, so onReply and the listener calls it makes run on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> onReply.accept(result));
        });
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value, such as supersdk_uid before login, is sent as an empty field.
            String value = param.getValue() == null ? "" : param.getValue();
            // Keys and values are URL-encoded as UTF-8 and joined with &; for example, {a=1, b=x
            // y} gives a=1&b=x+y. Field order follows the HashMap.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
