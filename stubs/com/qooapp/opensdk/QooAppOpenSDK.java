// Stand-in for the QooApp platform SDK (sign-in and billing). Login gives this device's guest user;
// purchases are kept on the device and restored. A purchase is unpaid unless a test's own call has
// set it paid: no setting, manifest value or start can.
package com.qooapp.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qooapp.opensdk.common.PaymentCallback;
import com.qooapp.opensdk.common.QooAppCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QooAppOpenSDK {
    private static final QooAppOpenSDK INSTANCE = new QooAppOpenSDK();

    private static boolean paid;
    private SharedPreferences store;
    private String userId;

    /** For tests only: lets purchases complete as paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static QooAppOpenSDK getInstance() {
        return INSTANCE;
    }

    public static void initialize(QooAppCallback callback, Activity activity) {
        INSTANCE.store = activity.getSharedPreferences("qooapp_opensdk", Context.MODE_PRIVATE);
        callback.onSuccess("{\"code\":0}");
    }

    public static void logout(QooAppCallback callback, Activity activity) {
        INSTANCE.userId = null;
        callback.onSuccess("{\"code\":0}");
    }

    public void login(QooAppCallback callback, Activity activity) {
        if (store == null) {
            callback.onError("QooAppOpenSDK is not initialized");
            return;
        }
        String guest = store.getString("guest_id", null);
        if (guest == null) {
            guest = UUID.randomUUID().toString();
            store.edit().putString("guest_id", guest).apply();
        }
        userId = guest;
        callback.onSuccess("{\"data\":{\"user_id\":\"" + guest + "\",\"name\":\"Guest\",\"is_anonymous\":true}}");
    }

    public void restorePurchases(QooAppCallback callback) {
        callback.onSuccess("{\"data\":" + store.getString("purchases", "[]") + "}");
    }

    public void purchase(PaymentCallback callback, Activity activity, String productId, String cpOrderId, String extra) {
        if (userId == null || !paid) {
            callback.onError(userId == null ? "not logged in" : "payment not completed");
            return;
        }
        try {
            JSONObject purchase = new JSONObject().put("purchase_id", UUID.randomUUID().toString())
                    .put("product_id", productId).put("user_id", userId)
                    .put("token", UUID.randomUUID().toString()).put("cpOrderId", cpOrderId);
            JSONArray purchases = new JSONArray(store.getString("purchases", "[]")).put(purchase);
            store.edit().putString("purchases", purchases.toString()).apply();
            callback.onComplete(new JSONObject().put("data", purchase).toString());
        } catch (JSONException e) {
            callback.onError(e.toString());
        }
    }
}
