/*
 * onCreate must run first: it stores the Activity that every other call reads through onUiThread,
 * and it builds the plug-ins once. The other calls only parse the game's JSON, then post an event
 * or forward a call, so what follows is up to the subscribers. Results come back through the
 * listeners given to setListeners. Called from another thread, the work is queued on the UI
 * thread; called on the UI thread, it runs at once.
 */
package com.fenmetix.supersdk

import android.app.Activity
import com.fenmetix.library.permission.PermissionHandle
import com.fenmetix.libsupersdk.asdk.PaySDKCallback
import com.fenmetix.libsupersdk.asdk.PaySDKListener
import com.fenmetix.libsupersdk.asdk.UserSDKCallback
import com.fenmetix.libsupersdk.asdk.UserSDKListener
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.LoginEvent
import com.fenmetix.libsupersdk.event.LogoutEvent
import com.fenmetix.libsupersdk.event.PayEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.libsupersdk.sdk.SDKConfig
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.DataHelper
import com.fenmetix.libsupersdk.util.JSONUtil
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.supersdk.plugin.AndFacebookTrack
import com.fenmetix.supersdk.plugin.AndFirebaseMessage
import com.fenmetix.supersdk.plugin.AndFirebaseTrack
import com.fenmetix.supersdk.plugin.AndGooglePlayScore
import com.fenmetix.supersdk.plugin.AndPermission
import com.fenmetix.supersdk.plugin.AndQooApp

/**
 * The SDK's start: the calls that the Unity game makes. Each does its work on the UI thread, where
 * the plug-ins are made and registered on the bus.
 */
object SuperSDK {
    /**
     * Empty until the first onCreate, and written only on the UI thread, so the list can't be
     * built twice.
     */
    private var plugins: List<Any> = emptyList()

    @JvmStatic
    fun onCreate(activity: Activity) = activity.runOnUiThread {
        DataManager.getInstance().activity = activity
        // Only the exact text "true" switches logging on; a missing key or any other value leaves
        // it off.
        LogUtil.setEnabled("true" == AndroidUtil.getAppMetaData(activity, SDKConfig.ENABLE_LOG))
        // One of each plug-in for the process; a new Activity reaches them through CreateEvent.
        if (plugins.isEmpty()) {
            plugins = listOf(AndQooApp(), AndFacebookTrack(), AndFirebaseMessage(), AndFirebaseTrack(),
                AndGooglePlayScore(), AndPermission())
        }
        BusProvider.getInstance().post(CreateEvent(activity))
    }

    @JvmStatic
    fun setListeners(userListener: UserSDKListener?, payListener: PaySDKListener?) {
        // Runs on the caller's thread; a null listener makes that callback only log its results.
        UserSDKCallback.getInstance().setListener(userListener)
        PaySDKCallback.getInstance().setListener(payListener)
    }

    /**
     * @param paramsJson the game's own values as a JSON object, kept in DataHelper
     */
    @JvmStatic
    fun init(paramsJson: String) = onUiThread {
        // Stored before InitEvent is posted so subscribers can read the values; bad JSON throws
        // inside the UI task, and no event is posted.
        JSONUtil.jsonStrToMap(paramsJson).forEach { (key, value) -> DataHelper.instance().putData(key, value) }
        BusProvider.getInstance().post(InitEvent())
    }

    @JvmStatic
    fun login() = onUiThread { BusProvider.getInstance().post(LoginEvent()) }

    @JvmStatic
    fun logout() = onUiThread { BusProvider.getInstance().post(LogoutEvent()) }

    @JvmStatic
    fun pay(paymentJson: String) = onUiThread { BusProvider.getInstance().post(PayEvent(JSONUtil.jsonStrToMap(paymentJson))) }

    @JvmStatic
    fun callPlugin(type: String, paramsJson: String) = onUiThread { activity ->
        BusProvider.getInstance().post(PluginEvent(activity, type, JSONUtil.jsonStrToMap(paramsJson)))
    }

    /**
     * The game's Activity forwards its permission results here.
     */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) = onUiThread {
        // Handled on the UI thread because a permanent denial may show a dialog.
        PermissionHandle.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun onUiThread(work: (Activity) -> Unit) {
        val activity = DataManager.getInstance().activity
        // The Activity is read at call time, so a call made before onCreate meets a null Activity
        // and throws.
        activity.runOnUiThread { work(activity) }
    }
}
