package com.calverex.smart.personal.center.plug

import android.util.SparseBooleanArray

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService
import com.calverex.smart.personal.core.PersonalCore

class PersonalCenterRedDotService : IPersonalRedDotService() {

    /**
     * The key is the observer lambda and the value is its type bitmask. Registering the same
     * lambda again replaces its mask. Unregistering ignores the type argument.
     */
    private val observers by lazy { HashMap<(Boolean) -> Unit, Int>() }
    private val statusMap by lazy { SparseBooleanArray() }
    /**
     * Only these bits are read back when working out an observer's combined status.
     */
    private val types = arrayOf(1, 2, 4)
    private val business by lazy { RedDotBusiness() }

    override fun registerRedDotObserver(type: Int, observer: (Boolean) -> Unit) {
        synchronized(observers) {
            observers[observer] = type
        }
    }

    override fun unregisterRedDotObserver(type: Int, observer: (Boolean) -> Unit) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    override fun notifyRedDotStatusChanged(type: Int, visible: Boolean) {
        dispatchStateChanged(type, visible)
    }

    override fun requestMessageNew(callback: ((MessageHasNew) -> Unit)?) {
        val listener = object : Business.ResultListener<MessageHasNew> {
            // On failure nothing is stored or dispatched, and the callback is not invoked.
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: MessageHasNew?,
                apiName: String?
            ) {

            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: MessageHasNew,
                apiName: String?
            ) {
                // The flags are saved before the callback and the dispatch run.
                ThingSecurityPreferenceGlobalUtil.set("message_alarm_has_new", bizResult.isAlarm)
                ThingSecurityPreferenceGlobalUtil.set("message_family_has_new", bizResult.isFamily)
                ThingSecurityPreferenceGlobalUtil.set("message_notification_has_new", bizResult.isNotification)
                callback?.invoke(bizResult)
                // Type 1 shows when any of the three message categories is new.
                dispatchStateChanged(
                    1,
                    bizResult.isFamily or bizResult.isAlarm or bizResult.isNotification
                )
            }
        }
        business.messageNew(listener)
    }

    override fun requestFeedbackNew(callback: ((Int) -> Unit)?) {
        val listener = object : Business.ResultListener<Int> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Int?,
                apiName: String?
            ) {

            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Int, apiName: String?) {
                callback?.invoke(bizResult)
                // Any unread count above 0 shows the feedback dot.
                dispatchStateChanged(2, bizResult > 0)
            }
        }
        business.unReadFeedback(listener)
    }

    override fun requestDiyHomeNew(callback: ((Boolean) -> Unit)?) {
        dispatchStateChanged(8, PersonalCore.isDiyHomeRedDotShow())
    }

    fun dispatchStateChanged(type: Int, show: Boolean) {
        L.d("personal_red_dot", "${
            when (type) {
                1 -> "message"
                2 -> "feedback"
                8 -> "diy_home"
                else -> "unknown"
            }
        } status change to $show")
        // The status is stored before dispatch so that getStatusForType sees the new value.
        statusMap.put(type, show)
        // Callbacks run inside the lock while the HashMap is being iterated. An observer
        // registering or unregistering from its own callback would hit a
        // ConcurrentModificationException.
        synchronized(observers) {
            observers.forEach {
                // An observer is notified when its mask holds every bit of the type. It receives
                // the combined status of its mask, not just show. For example, with mask 3, a
                // feedback change to false still sends true if message is shown.
                if (it.value and type == type) {
                    it.key.invoke(getStatusForType(it.value))
                }
            }
        }
    }

    // An observer's type is a bitmask; it is shown if any of its known types is shown
    private fun getStatusForType(type: Int): Boolean {
        var result = false
        types.forEach {
            if (type and it == it) {
                result = result or statusMap[it]
            }
        }
        return result
    }

    /**
     * Failures are dropped. The block runs only on success.
     */
    private fun <A : Any> simpleRequest(method: (Business.ResultListener<A>) -> Unit, block: (A) -> Unit) {
        method(object : Business.ResultListener<A> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: A?, apiName: String?) {

            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: A, apiName: String?) {
                block(bizResult)
            }
        })
    }
}
