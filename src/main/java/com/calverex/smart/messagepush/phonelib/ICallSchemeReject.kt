package com.calverex.smart.messagepush.phonelib

import android.content.Context

/**
 * Ends the ringing or ongoing call; true when the system took the request.
 */
interface ICallSchemeReject {
    fun rejectCall(context: Context): Boolean
}
