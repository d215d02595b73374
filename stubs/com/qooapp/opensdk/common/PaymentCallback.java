// Stand-in for the QooApp platform SDK (sign-in and billing): its purchase callback.
package com.qooapp.opensdk.common;

public interface PaymentCallback {
    void onComplete(String json);

    void onError(String error);

    void onCancel();
}
