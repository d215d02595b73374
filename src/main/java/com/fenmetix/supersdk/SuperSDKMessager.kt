/*
 * Logs the call, then passes the three strings unchanged to UnitySendMessage; kind appears only in
 * the log.
 */
package com.fenmetix.supersdk

import com.fenmetix.libsupersdk.util.LogUtil
import com.unity3d.player.UnityPlayer

/**
 * Sends results to the game's Unity objects.
 */
object SuperSDKMessager {
    @JvmStatic
    fun sendMessage(kind: Int, unityObject: String?, method: String?, message: String?) {
        LogUtil.d("sendMessage($kind) $unityObject.$method: $message")
        UnityPlayer.UnitySendMessage(unityObject, method, message)
    }
}
