package com.calverex.smart.ipc.messagecenter.utils

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack

/**
 * The start callback of a message video's download for sharing: it may also be told the recorded
 * duration; the start's own answer is not needed.
 */
abstract class ShareMediaOperationCallBack : OperationCallBack {
    abstract fun onRecordDuration(sessionId: Int, requestId: Int, duration: Int, length: Int)

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
    }
}
