package com.calverex.smart.multimedia.qrcode.api

import android.app.Activity

/**
 * Told of each code the scan screen decodes; the activity is the scan screen itself.
 */
interface ScanResultListener {
    fun dealDecodeMsg(activity: Activity, scanResult: String?)
}
