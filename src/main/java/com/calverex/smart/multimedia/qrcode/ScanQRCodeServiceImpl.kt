package com.calverex.smart.multimedia.qrcode

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener

/**
 * The scanner bundle's service: hands on to [ScanQRCodeManager], which parks the options and the
 * listener for the scan screen that the route opens.
 */
@Suppress("DEPRECATION")
class ScanQRCodeServiceImpl : ScanQRCodeService() {

    override fun openScanWithOption(
        activity: Activity,
        options: ScanQRCodeOptions?,
        bundle: Bundle?,
        scanResultListener: ScanResultListener?,
    ) {
        ScanQRCodeManager.openScanWithOption(activity, options, bundle, scanResultListener)
    }

    override fun restartScan() {
        ScanQRCodeManager.restartScan()
    }
}
