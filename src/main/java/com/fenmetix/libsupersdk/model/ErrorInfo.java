/*
 * Immutable error handed to the game's listeners. action is one of the ErrorAction codes; msg is
 * the reason, often the server's msg or an exception's message.
 */
package com.fenmetix.libsupersdk.model;

public class ErrorInfo {
    private final int action;
    private final String msg;

    public ErrorInfo(int action, String msg) {
        this.action = action;
        this.msg = msg;
    }

    public int getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{action=" + action + ", msg=" + msg + "}";
    }
}
