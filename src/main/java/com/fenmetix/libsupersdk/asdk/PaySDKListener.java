/*
 * The game implements this; PaySDKCallback calls one method per payment outcome.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.model.ErrorInfo;

/**
 * The game's listener for payments.
 */
public interface PaySDKListener {
    void onPaySuccess(String orderId);

    void onPayFail(ErrorInfo error);

    void onPayCancel();
}
