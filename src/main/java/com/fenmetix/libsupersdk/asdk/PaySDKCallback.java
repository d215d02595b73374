/*
 * Singleton that SDKUtil reports payment outcomes to. Each method writes a debug line through
 * LogUtil, then forwards the outcome to the PaySDKListener the game last set. With no listener
 * set, the outcome is only logged.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * Logs each payment result and hands it to the game's listener.
 */
public class PaySDKCallback {
    private static final PaySDKCallback INSTANCE = new PaySDKCallback();

    /**
     * Set by SuperSDK.setListeners; null until then, or when the game passes null.
     */
    private PaySDKListener listener;

    public static PaySDKCallback getInstance() {
        return INSTANCE;
    }

    public void setListener(PaySDKListener listener) {
        this.listener = listener;
    }

    public void paySuccess(String orderId) {
        LogUtil.d("paySuccess " + orderId);
        if (listener != null) listener.onPaySuccess(orderId);
    }

    public void payFail(ErrorInfo error) {
        LogUtil.d("payFail " + error);
        if (listener != null) listener.onPayFail(error);
    }

    public void payCancel() {
        LogUtil.d("payCancel");
        if (listener != null) listener.onPayCancel();
    }
}
