/*
 * Keeps the single active call for the process and the call providers registered per key, and
 * builds incoming and outgoing call units from them. launchCall and receiveCall pick a provider,
 * wrap the call in a unit and start its UI. The unit waits in callUnitMap until launchUISuccess
 * moves it into callUnitRef, the slot that marks a call as active. While that slot is filled, a
 * new call is rejected as BUSY and its unit destroyed; callUnitHasBeenDisposed empties the slot
 * again.
 */
package com.calverex.smart.call.module

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.unit.IThingCallUnit
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil
import com.calverex.smart.call.module.bean.ProviderContext
import com.calverex.smart.call.module.unit.AbsThingCallUnit
import com.calverex.smart.call.module.unit.ThingCallUnitIn
import com.calverex.smart.call.module.unit.ThingCallUnitOut
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

internal object ThingCallManager : ICallUnitListener {
    internal const val TAG = "ThingCallManager"

    /**
     * Keyed by category or bizType; a later registration under the same key replaces the earlier
     * provider.
     */
    private val providerMap = Collections.synchronizedMap(mutableMapOf<String, ProviderContext>())

    /**
     * Holds the one active call unit; null means no call is in progress, which is what the busy
     * checks in this object read.
     */
    private val callUnitRef = AtomicReference<IThingCallUnit?>()

    /**
     * Session ids whose UI launched successfully; receiveCall refuses any call whose id is in here
     * with ALREADY_ANSWERED.
     */
    private val consumedSessionSet = Collections.synchronizedSet<String>(mutableSetOf())

    /**
     * Units whose UI was started but not yet confirmed, keyed by sessionId; weak references do not
     * keep a pending unit alive on their own.
     */
    private val callUnitMap = Collections.synchronizedMap(mutableMapOf<String, WeakReference<IThingCallUnit>>())


    fun registerCallModuleProvider(category: String, providerContext: ProviderContext) {
        L.d(TAG, "registerCallModuleProvider category:$category providerContext:$providerContext")
        providerMap[category] = providerContext
    }

    fun getProviderContext(category: String) = providerMap[category]


    fun getCurCallUnit() = callUnitRef.get()

    /**
     * launch call
     *
     * @param targetId Message receiver id
     * @param type Call type
     * @param timeout Call timeout, in milliseconds.
     * @param extra Extension fields; bizType and category select the provider.
     * @param success Launch success,
     * @param failure Launch failure, ThingCallError params for failure handling.
     */
    fun launchCall(
        targetId: String, type: ThingCallType, timeout: Long, extra: Map<String, Any?>,
        success: () -> Unit, failure: (ThingCallError) -> Unit
    ) {
        L.i(TAG, "launchCall targetId:$targetId")

        // Turns the relative timeout into an absolute deadline, e.g. a 30 s call from the service
        // arrives as 30000 and at clock 1000000 gives 1030000.
        val realTimeout = ThingCallModuleUtil.currentTimeMillis() + timeout

        val bizType = extra["bizType"] as? String ?: ""
        val category = extra["category"] as? String ?: ""

        // bizType wins when set and has a provider; otherwise category is used, e.g. an
        // unregistered bizType falls back to the category's provider.
        val providerContext = if (bizType.isNotEmpty()) {
            getProviderContext(bizType) ?: getProviderContext(category)
        } else getProviderContext(category)

        if (providerContext != null) {
            // The session id joins the user id and current time as strings; it is the key for
            // callUnitMap and the consumed set.
            val call = ThingCall(
                senderId = ThingCallModuleUtil.getAppDeviceId(),
                type = type,
                sender = ThingCallModuleUtil.getUid(),
                receiver = targetId,
                sessionId = ThingCallModuleUtil.getUid() + ThingCallModuleUtil.currentTime(),
                timeout = realTimeout,
                extra = extra,
                outgoing = true
            )

            L.d(TAG, "launchCall call:$call")
            val newUnit = ThingCallUnitOut(
                call,
                providerContext.messageHandlerProvider.messageHandler(call), this
            )
            // Only a free slot lets the UI start; the unit is registered as pending so
            // launchUISuccess can find it by sessionId.
            if (callUnitRef.get() == null) {
                newUnit.launchCallUI(providerContext.interfaceProvider, success, failure)
                callUnitMap[call.sessionId] = WeakReference(newUnit)
            } else {
                L.e(TAG, "launchCall fail last call has not finish sessionId: ${callUnitRef.get()?.sessionId}")
                // When busy, the new call is rejected through its own handler, the current call's
                // interface gets callCancel for it, and the caller sees BUSY; the reject callbacks
                // do nothing.
                newUnit.messageHandler.sendRejectEvent(call, success = {

                }, failure = {

                })
                getCurCallUnit()?.let {
                    it.callInterface?.callCancel(call)
                }

                newUnit.destroy()
                failure.invoke(ThingCallError.BUSY)
            }
        } else {
            L.e(TAG, "providerContext is null")
            failure(ThingCallError.GENERAL)
        }
    }

    fun receiveCall(call: ThingCall, success: (() -> Unit)?, failure: ((ThingCallError) -> Unit)?) {
        // A session that already reached the UI once, for instance a redelivered message, is
        // refused before any provider lookup.
        if (checkSessionHasConsumed(call.sessionId)) {
            L.w(TAG, "receiveCall sessionId has been consumed")
            failure?.invoke(ThingCallError.ALREADY_ANSWERED)
            return
        }

        val bizType = call.bizType ?: ""
        val category = call.category ?: ""
        val providerContext = if (bizType.isNotEmpty()) {
            getProviderContext(bizType) ?: getProviderContext(category)
        } else getProviderContext(category)

        L.i(TAG, "receiveCall call:$call providerContext:$providerContext")
        // With no provider for the call, failure is invoked with GENERAL.
        if (providerContext != null) {
            val newUnit = ThingCallUnitIn(
                call,
                providerContext.messageHandlerProvider.messageHandler(call), this
            )
            if (callUnitRef.get() == null) {
                newUnit.launchCallUI(
                    providerContext.interfaceProvider,
                    { success?.invoke() },
                    {  // Failures are logged and reported to the caller
                        L.d(TAG, "receiveCall failed:${it.name}")
                        failure?.invoke(it)
                    }
                )
                callUnitMap[call.sessionId] = WeakReference(newUnit)
            } else {
                // Same busy handling as launchCall, except the caller is told BUSY before the
                // cancel and reject are sent.
                failure?.invoke(ThingCallError.BUSY)
                getCurCallUnit()?.let {
                    it.callInterface?.callCancel(call)
                }


                L.d(TAG, "receiveCall failed callUnitRef not null")
                newUnit.messageHandler.sendRejectEvent(call, success = {

                }, failure = {

                })
                newUnit.destroy()
            }
        } else {
            L.e(TAG, "providerContext is null")
            failure?.invoke(ThingCallError.GENERAL)
        }
    }

    override fun launchUISuccess(call: ThingCall, callInterface: ICallInterface?) {
        L.i(TAG, "launchUISuccess call:$call")
        val callUnit = callUnitMap[call.sessionId]?.get()
        // The slot is taken only if empty; if no pending unit was found, the null-to-null swap
        // still succeeds, so the slot stays empty while the session is marked consumed.
        if (callUnitRef.compareAndSet(null, callUnit)) {
            callUnit?.callInterface = callInterface
            callUnit?.launchUISuccess()
            consumedSessionSet.add(call.sessionId)
        } else {
            L.e(TAG, "callUnitRef is not null")
        }
        // Delete sessionId in callUnitMap
        callUnitMap.remove(call.sessionId)
    }

    /**
     * Callback for a Call Unit release event, triggered when CallUnit releases
     */
    override fun callUnitHasBeenDisposed(callUnit: AbsThingCallUnit) {
        L.i(TAG, "callUnitHasBeenDisposed call:${callUnit.call}")
        // The callUnit's sessionId is the same as the sessionId of the current callUnitRef, then empty
        if (callUnit.sessionId == callUnitRef.get()?.sessionId) {
            callUnitRef.set(null)
        } else {
            // Reached for a unit that is not the active one, so disposing it leaves the active
            // call in place.
            L.w(TAG, "sessionId does not match!")
        }
        // Delete sessionid from callUnitMap
        callUnitMap.remove(callUnit.call.sessionId)
    }

    private fun checkSessionHasConsumed(sessionId: String?) = consumedSessionSet.contains(sessionId)


}
