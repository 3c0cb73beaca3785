package com.calverex.smart.camera.panelimpl.binocular.data.listener

import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamCameraListener
import java.nio.ByteBuffer

/**
 * The P2P camera's callbacks as the binocular repository's listener hears them, on the UI thread:
 * the session's status, each frame's timestamp and a change of the frame size.
 */
class CamP2pCameraListener(
    private val devId: String?,
    private val cameraListener: CamCameraListener?
) : AbsP2pCameraListener() {

    private var width = 0
    private var height = 0

    override fun onSessionStatusChanged(camera: Any?, sessionId: Int, sessionStatus: Int) {
        ThreadEnv.ui().execute {
            cameraListener?.onSessionStatusChanged(sessionId, sessionStatus)
        }
    }

    override fun onReceiveFrameYUVData(
        sessionStatus: Int, yb: ByteBuffer?, ub: ByteBuffer?, vb: ByteBuffer?,
        width: Int, height: Int, frameRate: Int, isKeyFrame: Int,
        timestamp: Long, progress: Long, nDuration: Long, camera: Any?
    ) {
        val resized = width != this.width || height != this.height
        this.width = width
        this.height = height
        ThreadEnv.ui().execute {
            if (resized) {
                cameraListener?.onVideoFrameResolutionChanged(width, height)
            }
            cameraListener?.onVideoFrameTimestampChanged(timestamp)
        }
    }
}
