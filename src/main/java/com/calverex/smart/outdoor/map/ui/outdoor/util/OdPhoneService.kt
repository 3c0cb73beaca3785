/*
 * Watches the phone's call state and forwards incoming-call events to a single registered
 * ResultListener. startService registers phoneStateListener with the TelephonyManager. Each
 * call-state change then flows through callbackResult, and stopService unregisters the listener.
 * An AtomicBoolean limits registration to once between stops. Reporting is gated by isRingIng, so
 * only states that follow a ringing phase reach the listener.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.atomic.AtomicBoolean

object OdPhoneService: IService {
    private const val TAG: String = "OdPhoneService"
    /**
     * Set on RINGING and cleared on IDLE or OFFHOOK once that state is reported, so an outgoing
     * call that goes straight to OFFHOOK is never reported.
     */
    private var isRingIng = false
    private var telephonyManager: TelephonyManager? = null
    private var resultListener: ResultListener? = null

    private val isRegisterListenerSuccess = AtomicBoolean(false)


    private val phoneStateListener: PhoneStateListener = object: PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            callbackResult(state, phoneNumber)
        }
    }

    override fun startService(context: Context) {
        L.i(TAG, "PhoneService startService")
        // Only the first call after a stop or a failed attempt registers; later calls just log.
        if (isRegisterListenerSuccess.compareAndSet(false, true)){
            try {
                telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                L.i(TAG, "PhoneService listen")
                telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (e: Exception) {
                L.e(TAG, "PhoneService listen fail e: ${e.message}")
                e.printStackTrace()
                // Clears the flag so a later startService can try to register again.
                isRegisterListenerSuccess.set(false)
            }
        }
    }

    private fun callbackResult(state: Int, phoneNumber: String?) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            isRingIng = true
        }
        L.i(TAG, "isRingIng： $isRingIng, permissionCheck: ${PhoneUtils.isPermissionCheckContract()}" +
                " , phoneNumber: $phoneNumber")
        // Example: RINGING(1) reports "1", then OFFHOOK(2) reports "2" and clears the flag, so the
        // following IDLE(0) is not reported.
        if (isRingIng) {
            val phoneContract = PhoneUtils.getPhoneName(phoneNumber)
            L.i(TAG, "phoneContract： ${phoneContract?.length}")
            // With no listener set the event is dropped; a null name is sent as an empty string.
            resultListener?.onResult(state.toString(), phoneContract ?: "")
            if (state == TelephonyManager.CALL_STATE_IDLE || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                isRingIng = false
            }
        }
    }

    override fun stopService(context: Context) {
        telephonyManager?.listen(
            phoneStateListener, PhoneStateListener.LISTEN_NONE
        )
        // Cleared so the next startService registers the listener again.
        isRegisterListenerSuccess.set(false)
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }


}
