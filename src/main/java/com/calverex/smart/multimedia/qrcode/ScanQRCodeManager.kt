/*
 * Passes a result listener and scan options across an activity launch through shared static
 * fields. openScanWithOption stores them and routes to "scan_qrcode". The capture activity's
 * onCreate call takes them and clears them. onSaveInstanceState puts them back so a recreated
 * activity can take them again. restartScan reaches the current activity through a weak reference.
 */
package com.calverex.smart.multimedia.qrcode

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import java.lang.ref.WeakReference

@Deprecated(message = "This class should not be used outside the module")
object ScanQRCodeManager {
    private const val TAG = "ScanQRCodeManager"

    /**
     * Held weakly so the activity is not kept alive here; restartScan does nothing once it is
     * gone.
     */
    internal var activityReference: WeakReference<BaseCaptureActivity>? = null
    var scanQRCodeResultListener: ScanResultListener?  =  null
    var scanOptions: ScanQRCodeOptions? = null

    fun openScanQRCode(activity: Activity, bundle: Bundle?, scanResultListener: ScanResultListener?) {
        openScanWithOption(activity, null, bundle, scanResultListener)
    }

    fun openScanWithOption(activity: Activity,
                           options: ScanQRCodeOptions?,
                           bundle: Bundle?,
                           scanResultListener: ScanResultListener?) {
        var bundle: Bundle? = bundle
        // The router always gets a bundle, even an empty one.
        if (null == bundle) {
            bundle = Bundle()
        }

        // A null options argument becomes a default ScanQRCodeOptions.
        scanOptions = options ?: ScanQRCodeOptions()

        scanQRCodeResultListener = scanResultListener
        val builder = UrlRouter.makeBuilder(activity, "scan_qrcode", bundle)
        UrlRouter.execute(builder)
    }

    fun restartScan() {
        L.i(TAG, "restartScan activity: " + activityReference?.get())
        activityReference?.get()?.restartScan()
    }

    fun onCreate(activity: BaseCaptureActivity) {
        activityReference = WeakReference(activity)
        activity.resultListener = scanQRCodeResultListener
        activity.setScanOptions(scanOptions)
        // Cleared so that each stored pair goes to one onCreate only, and a later launch does not
        // inherit it.
        scanQRCodeResultListener = null
        scanOptions = null
    }

    fun onSaveInstanceState(activity: BaseCaptureActivity) {
        // The reverse of onCreate: values are pulled back from the activity so that the next
        // onCreate can receive them.
        scanQRCodeResultListener = activity.resultListener
        scanOptions = activity.getScanOptions()
    }
}
