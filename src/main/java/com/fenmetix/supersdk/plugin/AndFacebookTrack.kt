/*
 * Switches on Facebook SDK tracking when a plugin start event arrives. The instance registers with
 * the event bus only when it is built on the main thread; otherwise it receives no events. track
 * filters events by type and passes the event's context, cast to Activity, to initFacebookSDK.
 * That method turns on debug mode when asked, then full initialization, automatic app-event
 * logging and advertiser-ID collection.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper

import com.facebook.FacebookSdk
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.LogUtil

/**
 * Facebook埋点插件
 */
class AndFacebookTrack {

    companion object {
        const val START_TRACK = "TrackPluginStart"

        const val DEBUG = "facebook_debug" //调试开关配置项
    }

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.d("AndFacebookTrack实例化操作在android主线程中调用event bus")
            BusProvider.getInstance().register(this)
        } else {
            LogUtil.d("AndFacebookTrack实例化操作在android子线程中调用, 不会触发event bus")
        }
    }

    /**
     * 埋点事件订阅,插件初始化事件
     * @param event
     */
    @Subscribe
    fun track(event: PluginEvent) {
        LogUtil.d("PluginEvent ${event.params}")
        if (START_TRACK == event.type) {
            // Throws ClassCastException when the start event carries a context that is not an
            // Activity.
            val activity = event.context as Activity
            initFacebookSDK(activity)
        }
    }

    /**
     * 初始化Facebook SDK
     * @param activity
     */
    private fun initFacebookSDK(activity: Activity) {
        LogUtil.d(" initFacebookSDK ")
        // Debug is enabled only when the meta-data value equals the string true exactly.
        if ("true" == AndroidUtil.getAppMetaData(activity, DEBUG)) {
            FacebookSdk.setIsDebugEnabled(true)
        }
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
    }
}
