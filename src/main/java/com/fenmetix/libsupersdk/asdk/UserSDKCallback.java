/*
 * Singleton through which SDK code reports user events. Each method writes a debug line, then
 * calls the matching UserSDKListener method if the game set one; otherwise the event is only
 * logged. loginSuccess is reached from SDKUtil.doVerifyUser with the supersdk_uid the server
 * returned.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * Logs each user result and hands it to the game's listener.
 */
public class UserSDKCallback {
    private static final UserSDKCallback INSTANCE = new UserSDKCallback();

    /**
     * Set by SuperSDK.setListeners and replaced on every call.
     */
    private UserSDKListener listener;

    public static UserSDKCallback getInstance() {
        return INSTANCE;
    }

    public void setListener(UserSDKListener listener) {
        this.listener = listener;
    }

    public void initSuccess() {
        LogUtil.d("initSuccess");
        if (listener != null) listener.onInitSuccess();
    }

    public void initFail(ErrorInfo error) {
        LogUtil.d("initFail " + error);
        if (listener != null) listener.onInitFail(error);
    }

    public void loginSuccess(String uid) {
        LogUtil.d("loginSuccess " + uid);
        if (listener != null) listener.onLoginSuccess(uid);
    }

    public void loginFail(ErrorInfo error) {
        LogUtil.d("loginFail " + error);
        if (listener != null) listener.onLoginFail(error);
    }

    public void logoutSuccess() {
        LogUtil.d("logoutSuccess");
        if (listener != null) listener.onLogoutSuccess();
    }

    /**
     * The log line uses the data's toString; null data is logged as null and still forwarded.
     */
    public void extendSDK(Object data) {
        LogUtil.d("extendSDK " + data);
        if (listener != null) listener.onExtend(data);
    }
}
