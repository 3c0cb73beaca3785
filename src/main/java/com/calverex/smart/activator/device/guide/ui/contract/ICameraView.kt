package com.calverex.smart.activator.device.guide.ui.contract

import android.graphics.Bitmap

/** A page that shows the QR code a camera reads (network and pairing token). */
interface ICameraView {
    fun showQRCode(bitmap: Bitmap?)
}
