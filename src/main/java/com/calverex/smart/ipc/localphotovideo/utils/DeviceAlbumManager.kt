/*
 * Each startStitchingPanorama call makes its own cancel flag and stores it in currentRunCancelled,
 * so cancelStitchingPanorama marks only the newest run. The snapshot callbacks check their own
 * run's flag before reporting.
 */
package com.calverex.smart.ipc.localphotovideo.utils

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.utils.IPCCameraUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A PTZ camera's panorama in the device's album: the camera's picture taken over its P2P session
 * into the album's folder of originals. A cancelled run's picture is not handed on.
 */
class DeviceAlbumManager(private val devId: String, private val camera: IThingSmartCameraP2P<*>) {

    @Volatile
    private var currentRunCancelled = AtomicBoolean(false)

    fun startStitchingPanorama(success: (String) -> Unit, failure: (String, String) -> Unit) {
        // One flag per run, so a later start never unmarks an earlier run that was cancelled.
        val runCancelled = AtomicBoolean(false)
        currentRunCancelled = runCancelled
        // The file name is unique per millisecond.
        camera.snapshot(IPCCameraUtils.drivingRecorderOriginPath(devId), "panorama_${System.currentTimeMillis()}.jpg",
            object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    if (!runCancelled.get()) {
                        // A null path from the camera reaches the caller as an empty string.
                        success(data ?: "")
                    }
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    if (!runCancelled.get()) {
                        // The camera's error code goes to the caller as a string, with a fixed
                        // message.
                        failure("panorama failed", errCode.toString())
                    }
                }
            })
    }

    fun cancelStitchingPanorama(success: () -> Unit, failure: (String) -> Unit) {
        // Marks the newest run only, and reports success at once without waiting for the camera.
        currentRunCancelled.set(true)
        success()
    }
}
