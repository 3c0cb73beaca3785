/*
 * Wraps mute control of one P2P camera for a single play mode. isMuted and muteState read the
 * camera's current mute value, and setMute sends a new value through an async action that runs on
 * the io thread env and delivers its result on the ui thread env. Each result pairs a success flag
 * with the mute state read again after the callback.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository

/**
 * 音频操作仓库
 */
class CamAudioRepository(
    /**
     * 摄像头实例化
     */
    val mThingSmartCamera: IThingSmartCameraP2P<Any>?,
    /**
     * 播放模式
     */
    val mPlayMode: ICameraP2P.PLAYMODE
) : BaseRepository() {

    /**
     * 是否静音
     */
    fun isMuted() = mThingSmartCamera?.getMute(mPlayMode) == 1

    /**
     * Maps the mute flag to the 1 or 0 form; a null camera reads as unmuted, so this gives 0.
     */
    fun muteState() = if (isMuted()) 1 else 0

    /**
     * 设置开关音
     */
    fun setMute(isMute: Boolean): Async<Result<Boolean, Boolean>> {
        val muteState = if (isMute) 1 else 0
        return setMute(muteState)
    }

    /**
     * 设置开关音
     */
    fun setMute(muteState: Int): Async<Result<Boolean, Boolean>> = Async.action(object :
        Promise<Result<Boolean, Boolean>> {
        override fun call(resolve: Promise.Resolve<Result<Boolean, Boolean>>) {
            mThingSmartCamera?.setMute(mPlayMode, muteState, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    resolve.resolve(Result(true, isMuted()))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    // Failure still reports the mute state read back from the camera, so a caller
                    // can restore its control from the second value instead of assuming the
                    // request took effect.
                    resolve.resolve(Result(false, isMuted()))
                }
            })
        }
    }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
}
