/*
 * SDKUtil.doVerifyUser posts this after storing the uid in DataHelper and calling the game's
 * listener, so subscribers hear of the login last.
 */
package com.fenmetix.libsupersdk.event;

/**
 * Posted once the SDK server has verified a login.
 */
public class LoginSuccessEvent {
    private final String supersdkUid;

    public LoginSuccessEvent(String supersdkUid) {
        this.supersdkUid = supersdkUid;
    }

    public String getSupersdkUid() {
        return supersdkUid;
    }
}
