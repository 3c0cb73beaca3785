package com.calverex.smart.camera.panelimpl.binocular.data.repos

/**
 * The outcome of keeping a battery camera awake (or letting it sleep) for the playback.
 */
interface OnDevSleepListener {
    fun onDevSleep(success: Boolean, errCode: String?, errMsg: String?)
}
