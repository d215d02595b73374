/*
 * Values for ErrorInfo.action. SDKUtil uses SDK_LOGIN_FAILED and SDK_PAY_FAIL for failed server
 * replies.
 */
package com.fenmetix.libsupersdk.constants;

/**
 * Error codes that the game receives in ErrorInfo.
 */
public class ErrorAction {
    public static final int SDK_INIT_FAILED = 1;
    public static final int SDK_LOGIN_FAILED = 2;
    public static final int GET_ORDERID_ERROR = 3;
    public static final int SDK_PAY_FAIL = 4;
}
