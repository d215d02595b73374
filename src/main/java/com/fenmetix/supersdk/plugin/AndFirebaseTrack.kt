/*
 * Feeds Firebase Analytics from plugin events, with bus registration only when the instance is
 * built on the main thread. A start event initializes Firebase and caches the analytics instance
 * once. A submit event uses the event_key parameter as the event name and logs every other
 * parameter as a string value. Submit events that arrive before a successful start are dropped
 * with a log line, and a submit without event_key is ignored.
 */
package com.fenmetix.supersdk.plugin

import android.os.Looper

import com.google.android.gms.common.internal.StringResourceValueReader
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.ktx.Firebase
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.util.LogUtil

/**
 * Firebase Analytics
 */
class AndFirebaseTrack {
    companion object {
        const val START_TRACK = "TrackPluginStart"
        const val SUBMIT_EVENT = "TrackPluginSubmit"

        const val EVENT_NAME = "event_key"
    }

    /**
     * Null until a start event initializes Firebase; it stays null when initializeApp returns
     * null, so a later start event tries again.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    /**
     * 埋点事件订阅
     * @param event
     */
    @Subscribe
    fun track(event: PluginEvent) {
        val eventType = event.type
        if (START_TRACK == eventType) {
            if (firebaseAnalytics == null) {
                LogUtil.d("FireBase", "AndFirebaseTrack 调用 FirebaseApp initializeApp")
                if (FirebaseApp.initializeApp(event.context) == null) {
                    val value: String? = StringResourceValueReader(event.context).getString("google_app_id")
                    LogUtil.d("FireBase", "AndFirebaseTrack applicationId : $value")
                } else {
                    firebaseAnalytics = Firebase.analytics
                    LogUtil.d("FireBase", "AndFirebaseTrack 初始化成功")
                }

            } else {
                LogUtil.d("FireBase", "AndFirebaseTrack firebaseAnalytics is not null")
            }
        } else if (SUBMIT_EVENT == eventType) {
            LogUtil.d("FireBase", "AndFirebaseTrack trackEvent ${event.params.get(EVENT_NAME)}")
            val params = event.params
            // Example: {event_key=buy, item=sword} logs event "buy" with item=sword; without
            // event_key the method returns with nothing logged.
            val eventKey = params[EVENT_NAME] ?: return
            // LinkedHashMap keeps the remaining parameters in the order event.params iterates
            // them.
            val eventData = LinkedHashMap<String, String>()
            params.forEach {
                if (EVENT_NAME != it.key) {
                    eventData[it.key] = it.value
                }
            }
            trackEvent(eventKey, eventData)
        }
    }

    private fun trackEvent(eventName: String, data: Map<String, String>) {
        // Guards against submits that arrive before a successful TrackPluginStart.
        if (firebaseAnalytics == null) {
            LogUtil.d("FireBase", "请先调用 TrackPluginStart")
            return
        }
        firebaseAnalytics?.let {
            val builder = ParametersBuilder()
            for (key in data.keys) {
                // Each value is added as a string parameter to the Bundle passed to logEvent.
                builder.param(key, data.getValue(key))
            }

            it.logEvent(eventName, builder.bundle)
        }
    }

    fun checkFirebase() {
    }
}
