/*
 * Shows the Google Play in-app review flow when asked, then reports an outcome code to a Unity
 * object. The instance registers on the shared event bus, stores the Activity on CreateEvent, and
 * builds a ReviewManager on InitEvent, so both events must arrive before a matching PluginEvent.
 * That PluginEvent records the Unity target names, requests a review flow and launches it if the
 * request succeeds. Every outcome goes to OnReviewResult: "0" after a launched flow completes, the
 * ReviewException error code when the request fails, or "-200" for any other failure.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.supersdk.SuperSDKMessager

class AndGooglePlayScore {
    private lateinit var mActivity: Activity
    private lateinit var reviewMgr: ReviewManager

    //Unity的相关信息
    private var unityObj: String? = null
    private var unityPluginCallback: String? = null

    companion object {
        private const val TYPE = "GooglePlayScoreInvoke"
    }

    /**
     * The object registers only when it is built on the main looper; built on another thread it
     * never receives events.
     */
    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun create(event: CreateEvent) {
        mActivity = event.context as Activity
    }

    @Subscribe
    fun onInit(event: InitEvent){
        // This reads mActivity, so create must have run first, or the lateinit access throws.
        reviewMgr = ReviewManagerFactory.create(mActivity)
    }

    @Subscribe
    fun report(event: PluginEvent) {
        val type = event.type
        // The compare ignores case, so "googleplayscoreinvoke" also triggers a review.
        if (!TYPE.equals(type, true)) return

        LogUtil.d("trigger google review")
        // These names are kept in fields, not passed to the callbacks, so a second request before
        // the first completes replaces the target for both.
        unityObj = event.getParams("UNITY_OBJ")
        unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK")

        val request = reviewMgr.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if(task.isSuccessful){
                val flow = reviewMgr.launchReviewFlow(mActivity, task.result)
                flow.addOnCompleteListener {
                    //完成，无论成功失败都可以继续玩游戏，而且没法获取具体评论的提交结果
                    OnReviewResult("0")
                }
            }
            else{
                try {
                    // If the exception is not a ReviewException, the cast throws and the catch
                    // reports "-200" instead.
                    val error = (task.exception as ReviewException).errorCode
                    LogUtil.d("googleplay review has error" + error)
                    OnReviewResult(error.toString())
                } catch (e: Exception) {
                    OnReviewResult("-200")
                }
            }
        }
    }

    private fun OnReviewResult(result: String?){
        LogUtil.d("trigger OnReviewResult" + result)
        val unityGameObject = unityObj
        // The result is dropped, and only logged, when either Unity name is null or empty.
        if (unityGameObject.isNullOrEmpty()) return
        val unityPluginCallback = unityPluginCallback
        if (unityPluginCallback.isNullOrEmpty()) return

        SuperSDKMessager.sendMessage(3, unityGameObject, unityPluginCallback, result)
    }

}
