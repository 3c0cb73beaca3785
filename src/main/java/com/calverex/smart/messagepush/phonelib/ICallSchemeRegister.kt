package com.calverex.smart.messagepush.phonelib

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import com.calverex.smart.android.common.utils.L

/**
 * Picks how this phone ends a call: the telecom service from API 28 (with ANSWER_PHONE_CALLS),
 * the telephony service's own endCall before that.
 */
class ICallSchemeRegister {

    fun createCallRegistrar(): ICallSchemeReject =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TelecomReject() else TelephonyReject()

    private class TelecomReject : ICallSchemeReject {
        @SuppressLint("MissingPermission")
        override fun rejectCall(context: Context): Boolean {
            val telecom = context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return false
            return try {
                telecom.endCall()
            } catch (e: SecurityException) {
                L.e("MessagePush_TAG", "rejectCall: $e")
                false
            }
        }
    }

    private class TelephonyReject : ICallSchemeReject {
        override fun rejectCall(context: Context): Boolean {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
            return try {
                val getITelephony = telephony.javaClass.getDeclaredMethod("getITelephony")
                getITelephony.isAccessible = true
                val iTelephony = getITelephony.invoke(telephony) ?: return false
                iTelephony.javaClass.getMethod("endCall").invoke(iTelephony) as? Boolean ?: false
            } catch (e: Exception) {
                L.e("MessagePush_TAG", "rejectCall: $e")
                false
            }
        }
    }
}
