/*
 * Connects the shared SDK's event bus to the QooApp open SDK for init, login, logout, payment and
 * the restoring of unfinished purchases. CreateEvent must come first, because every other handler
 * passes the stored Activity to QooApp. Login goes from the QooApp login callback into verifyUser,
 * which hands the user ID and profile extras to SDKUtil.doVerifyUser. A later LoginSuccessEvent
 * calls restorePurchases, and each restored record goes through checkOrder. Payment first creates
 * an order through SDKUtil.createOrder and keeps it in payInfo, then launches the QooApp purchase.
 * The completed purchase goes through the same checkOrder path, so restored and fresh purchases
 * are checked in the same way.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper
import com.google.gson.Gson
import com.fenmetix.libsupersdk.asdk.PaySDKCallback
import com.fenmetix.libsupersdk.asdk.UserSDKCallback
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.constants.ErrorAction
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.LoginEvent
import com.fenmetix.libsupersdk.event.LoginSuccessEvent
import com.fenmetix.libsupersdk.event.LogoutEvent
import com.fenmetix.libsupersdk.event.PayEvent
import com.fenmetix.libsupersdk.model.ErrorInfo
import com.fenmetix.libsupersdk.model.OrderBean
import com.fenmetix.libsupersdk.model.PayInfo
import com.fenmetix.libsupersdk.sdk.SDKConfig
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.libsupersdk.util.SDKUtil
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.PaymentCallback
import com.qooapp.opensdk.common.QooAppCallback
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Description:qooapp平台sdk接入步骤
 */
class AndQooApp {
    // =================================  参数初始化 ====================================
    private var mOrdersList: List<OrderBean> = ArrayList()
    private lateinit var mActivity: Activity

    private var appId: String? = null
    private var publicKey: String? = null

    private var openId: String? = null
    private var unionId: String? = null
    private var token: String? = null
    private var userId: String? = null//用户ID

    /**
     * Events reach the object only when it is built on the main looper.
     */
    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun onCreate(event: CreateEvent) {
        mActivity = event.context as Activity
    }

    @Subscribe
    fun init(event: InitEvent) {
        // Both values come from app metadata under SDKConfig keys. If either is null or empty,
        // init fails at once and QooApp initialize is never called.
        appId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.APP_ID)
        publicKey = AndroidUtil.getAppMetaData(mActivity, SDKConfig.PUBLIC_KEY)
        if (appId.isNullOrEmpty() || publicKey.isNullOrEmpty()) {
            UserSDKCallback.getInstance().initFail(ErrorInfo(ErrorAction.SDK_INIT_FAILED, "Qoo初始化失败，缺少参数"))
            return
        }
        QooAppOpenSDK.initialize(object : QooAppCallback {
            override fun onSuccess(response: String) {
                UserSDKCallback.getInstance().initSuccess()
            }

            override fun onError(error: String) {
                UserSDKCallback.getInstance().initFail(ErrorInfo(ErrorAction.SDK_INIT_FAILED, error))
            }
        }, mActivity)
    }

    @Subscribe
    fun logout(event: LogoutEvent) {
        // A logout failure is only logged, whether it comes through onError or as a thrown
        // exception, so listeners get a logout callback only on success.
        try {
            QooAppOpenSDK.logout(object : QooAppCallback {
                override fun onSuccess(response: String) {
                    UserSDKCallback.getInstance().logoutSuccess()
                }

                override fun onError(error: String) {
                    LogUtil.d("QooApp登出失败 $error")
                }

            }, mActivity)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d("QooApp登出失败 $e")
        }
    }

    @Subscribe
    fun login(event: LoginEvent) {
        QooAppOpenSDK.getInstance().login(object : QooAppCallback {
            override fun onSuccess(response: String) {
                verifyUser(response)
            }

            override fun onError(error: String) {
                UserSDKCallback.getInstance().loginFail(ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, error))
            }
        }, mActivity)
    }

    private fun verifyUser(responseJson: String) {
        try {
            val response = JSONObject(responseJson)
            // getJSONObject and getString throw when a key is missing, and the catch turns that
            // into loginFail; for example, a response without "is_anonymous" fails the whole
            // login.
            val data = response.getJSONObject("data")

            userId = data.getString("user_id")
            val userName = data.getString("name")
            val isGuest = data.getString("is_anonymous")

            val map = HashMap<String, String>()
            // The extras keep is_anonymous as its raw string under "isGuest", next to the display
            // name.
            map["userName"] = userName ?: ""
            map["isGuest"] = isGuest ?: ""

            // userId is also kept in the field; the second and third arguments are passed as empty
            // strings.
            SDKUtil.doVerifyUser(userId, "", "", map)
        } catch (e: Exception) {
            UserSDKCallback.getInstance().loginFail(ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, e.toString()))
        }
    }

    @Subscribe
    fun loginSuccess(event: LoginSuccessEvent) {
        // Every successful login asks QooApp again for unfinished purchases, and the SuperSDK uid
        // from this event is attached to each check.
        confirmOrder(event.supersdkUid)
    }

    private fun confirmOrder(superSDKUid: String?) {
        QooAppOpenSDK.getInstance().restorePurchases(object : QooAppCallback {
            override fun onSuccess(result: String) {
                parseRecords(result, superSDKUid)
            }

            override fun onError(error: String) {
                // A failure here is only logged, and no pay callback fires.
                LogUtil.d("Qoo获取补单数据失败 $error")
            }

        })
    }

    private fun parseRecords(string: String, superSDKUid: String?) {
        try {
            val jsonObject = JSONObject(string)
            val jsonArray = jsonObject.getJSONArray("data")
            // An empty array is skipped; for example, {"data":[]} leads to no checks at all.
            if (jsonArray.length() > 0) {
                val data = jsonArray.toString()
                // Each restore replaces mOrdersList with the newly parsed records.
                mOrdersList = parseString2List<OrderBean>(data, OrderBean::class.java)!!
                for (order in mOrdersList) {
                    LogUtil.d("补单数据:$order")
                    checkOrder(order, superSDKUid)
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here, and a malformed restore response is reported
            // through the pay failure callback with GET_ORDERID_ERROR.
            PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.GET_ORDERID_ERROR, e.toString()))
        }
    }


    @Subscribe
    fun pay(payEvent: PayEvent) {
        // The created order is kept in the payInfo field, because doPay and its purchase callback
        // both read it later.
        SDKUtil.createOrder(payEvent.paymentData) { data ->
            payInfo = PayInfo(data)
            if (payInfo!!.isOk) {
                doPay()
            } else {
                PaySDKCallback.getInstance()
                    .payFail(ErrorInfo(ErrorAction.GET_ORDERID_ERROR, "Create Order Failed."))
            }
        }
    }

    private var payInfo: PayInfo? = null
    private fun doPay() {

        QooAppOpenSDK.getInstance().purchase(object : PaymentCallback {

            override fun onComplete(json: String) {
                try {
                    val jsonObject = JSONObject(json)
                    val data = jsonObject.getJSONObject("data")
                    val orderBean = Gson().fromJson<OrderBean>(
                        data.toString(),
                        OrderBean::class.java
                    )
                    // The uid comes from whatever payInfo holds when the purchase completes, so a
                    // new pay event started in the meantime would supply its own uid.
                    checkOrder(orderBean, payInfo?.superSDKUid)
                } catch (e: Exception) {
                    PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL, "QooApp支付失败 $e"))
                }

            }

            override fun onError(error: String) {
                PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL, "QooApp支付失败 $error"))
            }

            override fun onCancel() {
                PaySDKCallback.getInstance().payCancel()
            }

        }, mActivity,payInfo!!.productId,payInfo!!.orderId,"")

    }

    private fun checkOrder(orderBean: OrderBean, superSDKUid: String?) {
        // Restored records and fresh purchases both end here. Their purchase, product, user and
        // token fields go into the extras, and cpOrderId is the order ID passed to
        // SDKUtil.checkOrder.
        LogUtil.d("Purchasing successful，Consuming...[purchase_id:${orderBean.purchase_id},token:${orderBean.token}")
        val extraData = HashMap<String, String>()
        extraData["purchase_id"] = orderBean.purchase_id
        extraData["productId"] = orderBean.product_id
        extraData["userId"] = orderBean.user_id
        extraData["token"] = orderBean.token
        SDKUtil.checkOrder(orderBean.cpOrderId, superSDKUid, extraData, false)
    }

    /**
     * Gson needs a ParameterizedType to build a list of the element class instead of generic maps.
     * ParameterizedTypeImpl supplies List<clazz>, and the result is cast without a check.
     */
    private fun <T> parseString2List(jsonStr: String, clazz: Class<*>): List<T>? {
        val type: Type = ParameterizedTypeImpl(clazz)
        return Gson().fromJson<Any>(jsonStr, type) as List<T>?
    }

    /**
     * Describes List<clazz> with no owner type; MutableList::class.java is java.util.List on the
     * JVM.
     */
    class ParameterizedTypeImpl(var clazz: Class<*>) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(clazz)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return MutableList::class.java
        }
    }
}
