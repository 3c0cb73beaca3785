package com.calverex.smart.camera.panelimpl.binocular.data.repos

/**
 * The playback's SD card events, while the page is in front: the card's state (dp sd_status), a
 * format's outcome and its progress (percent, or the error when it failed).
 */
interface OnSDCardListener {
    fun onSDCardStateChanged(state: Int)

    fun onSDCardFormat(success: Boolean, error: String?)

    fun onSDCardFormatPercent(success: Boolean, o: Any?)
}
