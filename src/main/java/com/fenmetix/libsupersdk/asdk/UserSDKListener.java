/*
 * The game implements this; through SDKUtil.doVerifyUser, onLoginSuccess receives the server's
 * supersdk_uid.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.model.ErrorInfo;

/**
 * The game's listener for init, login, logout and extra data.
 */
public interface UserSDKListener {
    void onInitSuccess();

    void onInitFail(ErrorInfo error);

    void onLoginSuccess(String uid);

    void onLoginFail(ErrorInfo error);

    void onLogoutSuccess();

    void onExtend(Object data);
}
