package com.calverex.smart.camera.panelimpl.screen.repos

import java.nio.ByteBuffer

/**
 * What the screen camera's repository tells its page, on the UI thread: the P2P session's status,
 * the phone camera's own frames during a video talk, and that the phone's network changed.
 */
interface ScreenCameraListener {
    fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int)

    fun onLocalVideoFrameRecved(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        firstFrame: Boolean
    )

    fun onPhoneNetworkAvailable()
}
