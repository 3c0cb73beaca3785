package com.calverex.smart.camera.panelimpl.binocular.data.repos

/**
 * 摄像头P2P通道监听器
 */
interface CamCameraListener {
    /**
     * 会话状态回调
     */
    fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) = Unit

    /**
     * 视频帧时间戳改变
     */
    fun onVideoFrameTimestampChanged(timestamp: Long) = Unit

    /**
     * 视频分辨率改变
     */
    fun onVideoFrameResolutionChanged(newWidth: Int, newHeight: Int) = Unit

    /**
     * 手机网络可用回调
     */
    fun onPhoneNetworkAvailable() = Unit
}
