/*
 * Watches the device call state and reports incoming calls to one result listener. startService
 * registers a PhoneStateListener once, and each state change goes to callbackResult. Once a
 * ringing state has been seen, callbackResult looks up a caller name through PhoneUtils and hands
 * the state, AppPackage.PHONE and that name to the listener given in setResultListener.
 */
package com.calverex.smart.messagepush.service.phone

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.impl.AppPackage
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.utils.PhoneUtils
import java.util.concurrent.atomic.AtomicBoolean

object PhoneService : IService {

    /**
     * Set by RINGING and cleared after the next OFFHOOK or IDLE has been reported; states arriving
     * while it is false are dropped.
     */
    private var isRingIng: Boolean = false
    private var telephonyManager: TelephonyManager? = null
    private val isRegisterListenerSuccess: AtomicBoolean = AtomicBoolean(false)
    private var resultListener: ResultListener? = null

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            //来电的时候才获取contract
            callbackResult(state, phoneNumber)
        }
    }

    override fun startService(context: Context) {
        L.i("MessagePush_TAG", "PhoneService startService")

        // Only the caller that flips the flag from false to true registers, so repeated
        // startService calls do not add the listener twice.
        if (isRegisterListenerSuccess.compareAndSet(
                false,
                true
            )
        ) {
            try {
                telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                L.i("MessagePush_TAG", "PhoneService listen")

                telephonyManager?.listen(
                    phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE
                )
            } catch (e: Exception) {
                L.e("MessagePush_TAG", "PhoneService listen fail e: " + e.message)
                e.printStackTrace()
                // Resetting the flag lets a later startService try to register again.
                isRegisterListenerSuccess.set(false)
            }

        }
    }

    private fun callbackResult(state: Int, phoneNumber: String?) {
        //来电开始
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            isRingIng = true
        }

        L.i("MessagePush_TAG", "isRingIng： $isRingIng, permissionCheck: ${PhoneUtils.isPermissionCheckContract()} , phoneNumber: $phoneNumber")
        // For example RINGING, OFFHOOK, IDLE reports "1" and "2" but not the final "0", since
        // OFFHOOK already cleared the flag; a missed call, RINGING then IDLE, reports "1" and "0".
        if (isRingIng) {
            // A null name is passed on as an empty string.
            val phoneContract = PhoneUtils.getPhoneName(phoneNumber)
            L.i("MessagePush_TAG", "phoneContract： ${phoneContract?.length}")
            //注意：contract为phoneName
            resultListener?.onResult(state.toString(), AppPackage.PHONE, phoneContract ?: "")

            when (state) {
                // 响铃结束
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE -> {
                    isRingIng = false
                }
            }
        }
    }

    /**
     * The registration flag is left set here.
     */
    override fun stopService(context: Context) {
        // 停止监听电话状态
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }
}
