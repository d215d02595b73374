/*
 * Handles Firebase Cloud Messaging through event-bus handlers, which are registered only when the
 * instance is built on the main thread. onCreate stores the Activity, asks once for notification
 * permission, initializes Firebase and starts an asynchronous token fetch that fills
 * firebaseToken. onLogin and getToken read that field later. If they run before the fetch
 * completes, or after it fails, they pass the empty string on. subscribeTopic and unsubscribeTopic
 * split a comma-separated topicName parameter and act on each distinct name. Every PluginEvent
 * reaches all three PluginEvent handlers, and each one filters by type.
 */
package com.fenmetix.supersdk.plugin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.internal.StringResourceValueReader
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging
import com.fenmetix.libsupersdk.asdk.UserSDKCallback
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.LoginSuccessEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.supersdk.FirebaseInfo
import com.fenmetix.supersdk.SuperSDKMessager

/**
 * 关于Firebase消息的操作: topic的订阅与退订, token的获取;
 * 登陆成功后,Firebase插件将token回传给客户端
 */
class AndFirebaseMessage {
    companion object {
        const val SUBSCRIBE_TOPIC = "FirebaseTopicSubscribe"
        const val UNSUBSCRIBE_TOPIC = "FirebaseTopicUnsubscribe"

        const val TOPIC_NAME = "topicName"

        //获取Firebase的Token
        const val FIREBASE_TOKEN = "FirebaseTokenGet"
    }

    /**
     * Set by onCreate and null until a CreateEvent arrives.
     */
    private var mActivity: Activity? = null
    /**
     * Stays empty until the token task succeeds; a failed fetch leaves the previous value in
     * place.
     */
    private var firebaseToken = ""

    /**
     * This and unityPluginCallback are overwritten by every token request, even when the new
     * values are empty.
     */
    private var unityObj: String? = null
    private var unityPluginCallback: String? = null

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.d("FireBase", "Firebase通知已经开启")
            BusProvider.getInstance().register(this)
        }
    }

    /**
     * 在Android 13 及以上的版本，需要动态请求权限才能接受推送
     */
    private fun askNotificationPermission(activity: Activity) {
        val postNotificationSP = "POST_NOTIFICATIONS"
        val info = "has_$postNotificationSP"
        val shared = activity.getSharedPreferences(postNotificationSP, Context.MODE_PRIVATE)
        // The flag is written after the first call whatever the outcome, so the prompt is
        // attempted at most once until app data is cleared. This holds on Android versions below
        // 13 and when the user declines.
        if (!shared.getBoolean(info, false)) {
            // This is only necessary for API level >= 33 (TIRAMISU)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A request is made only when the permission is not already granted; the answer
                // reaches the Activity's permission-result callback with request code 1111.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Directly ask for the permission
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        1111
                    )
                }
            }
            val editor = shared.edit()
            editor.putBoolean(info, true)
            editor.apply()
        }
    }

    /**
     * 初始化Firebase
     * @param event
     */
    @Subscribe
    fun onCreate(event: CreateEvent) {
        // Throws ClassCastException if the event context is not an Activity, before any Firebase
        // setup runs.
        mActivity = event.context as Activity
        LogUtil.d("FireBase", "AndFirebaseMessage 调用 FirebaseApp initializeApp")
        askNotificationPermission(mActivity!!)

        // A null return means no default Firebase options could be loaded, so the google_app_id
        // resource is logged to help diagnose the setup.
        if (FirebaseApp.initializeApp(event.context) == null) {
            val value: String? = StringResourceValueReader(event.context).getString("google_app_id")
            LogUtil.d("FireBase", "AndFirebaseTrack applicationId : $value")
        }
        // The listener runs asynchronously after onCreate returns, and the token field is written
        // only on success.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener {
            if (!it.isSuccessful) {
                return@OnCompleteListener
            }
            firebaseToken = it.result
            LogUtil.d("FireBase Token:  $firebaseToken")
        })
    }

    /**
     * 登录成功后将Firebase的token回传给客户端
     * @param event
     */
    @Subscribe
    fun onLogin(event: LoginSuccessEvent) {
        // Sends whatever token is held at login time, which may still be empty if the fetch has
        // not finished.
        val data = FirebaseInfo(firebaseToken)
        LogUtil.d("FireBase", "FireBase token send to client:  $firebaseToken")
        UserSDKCallback.getInstance().extendSDK(data)
    }

    /**
     * 订阅主题
     * @param event
     */
    @Subscribe
    fun subscribeTopic(event: PluginEvent) {
        if (SUBSCRIBE_TOPIC == event.type) {
            val topicNames = event.getParams(TOPIC_NAME)
            if (TextUtils.isEmpty(topicNames)) {
                LogUtil.d("Firebase订阅主题参数为空")
                return
            }
            //去重处理
            val topicSet = topicNames.split(",").toSet()
            // Each subscription completes asynchronously, and only its outcome is logged.
            for (topicName in topicSet) {
                Firebase.messaging.subscribeToTopic(topicName)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            LogUtil.d("Firebase订阅主题成功: $topicName")
                        } else {
                            LogUtil.d("Firebase订阅主题失败: $topicName")
                        }
                    }
            }
        }

    }

    /**
     * 退订主题
     * @param event
     */
    @Subscribe
    fun unsubscribeTopic(event: PluginEvent) {
        if (UNSUBSCRIBE_TOPIC == event.type) {
            val topicNames = event.getParams(TOPIC_NAME)
            if (TextUtils.isEmpty(topicNames)) {
                LogUtil.d("Firebase退订主题参数为空")
                return
            }
            //去重处理
            val topicSet = topicNames.split(",").toSet()
            // The task result is not observed here, so the log line records the request rather
            // than its success.
            for (topicName in topicSet) {
                Firebase.messaging.unsubscribeFromTopic(topicName)
                LogUtil.d("Firebase退订主题: $topicName")
            }
        }
    }

    /**
     * Firebase Token 获取
     * @param event
     */
    @Subscribe
    fun getToken(event: PluginEvent) {
        if (FIREBASE_TOKEN == event.type) {
            LogUtil.d("FireBase", "FireBase Client Req Token:  $firebaseToken")
            unityObj = event.getParams("UNITY_OBJ")
            unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK")
            // The token goes back to Unity only when both the object and the callback names are
            // non-empty; otherwise the request is silently dropped.
            if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
                SuperSDKMessager.sendMessage(3, unityObj, unityPluginCallback, firebaseToken)
            }
        }
    }
}
