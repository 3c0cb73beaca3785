/*
 * Wraps a camera's playback commands (start, stop, pause/resume) in Async tasks that run on the io
 * thread and deliver on the ui thread. Each method issues one SDK call and turns its callbacks
 * into a VideoPlayStatus or Result for the caller. The shared playStatus field records the last
 * known state across calls: startPlayback moves it through PREVIEW_PLAY, PLAY and OVER, and
 * pause/resume switch it between PAUSE and PLAY. Construction tells the camera to ignore awaking
 * before any command is sent.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus

class CamPlaybackPlayRepository
    (val mThingSmartCamera: IThingSmartCameraP2P<Any>?) : BaseRepository() {

    companion object {
        private const val TAG = "CamPlaybackPlayReposito"
    }

    // Last known playback state, read back by the pause/resume failure paths. stopPlayback never
    // changes it.
    var playStatus: VideoPlayStatus.PlayStatus = VideoPlayStatus.PlayStatus.NONE

    init {
        mThingSmartCamera?.setIgnoreAwaking(true)
    }

    /**
     * startPlayBack,分为两次回调：
     * startCallback：指令发送成功、失败的回调，下发开始播放指令有返回就算成功,非最终播放结果
     * finishCallBack：最后播放结果（播放结束或中间的错误回调等）的回调
     *
     */
    fun startPlayback(timePieceBean: TimePieceBean): Async<VideoPlayStatus> {
        return Async.action<VideoPlayStatus>(object : Promise<VideoPlayStatus> {
            override fun call(resolve: Promise.Resolve<VideoPlayStatus>) {
                // Set before the command goes out. If the start callback fails, the state stays
                // PREVIEW_PLAY because onFailure does not change it.
                playStatus = VideoPlayStatus.PlayStatus.PREVIEW_PLAY
                mThingSmartCamera?.startPlayBack(
                    timePieceBean.startTime, timePieceBean.endTime,
                    timePieceBean.playTime,
                    object : OperationDelegateCallBack {
                        // Runs when the start command is accepted. It resolves the promise, and
                        // the finish callback below may later call the same resolve again.
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                            playStatus = VideoPlayStatus.PlayStatus.PLAY
                            resolve.resolve(VideoPlayStatus(true, playStatus))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int) {
                            L.e(TAG, "startPlayBack onFailure: $errorCode")
                            // Failures with this code are only logged, so this callback does not
                            // resolve the promise for them.
                            if (errorCode == -40205) {
                                return
                            }
                            // Other failures report a false flag together with PLAY, not the
                            // current playStatus, and the error code is not passed on.
                            resolve.resolve(
                                VideoPlayStatus(
                                    false,
                                    VideoPlayStatus.PlayStatus.PLAY
                                )
                            )
                        }
                    }, object : OperationDelegateCallBack{
                        // Final-result callback. Its outcome goes through the same resolve used by
                        // the start callback.
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                            // "FragmentEnd" yields FRAME_OVER carrying the piece's endTime and
                            // leaves playStatus unchanged. Any other data counts as the end of
                            // playback and sets OVER.
                            if ("FragmentEnd" == data) {
                                    resolve.resolve(VideoPlayStatus(true, VideoPlayStatus.PlayStatus.FRAME_OVER,timePieceBean.endTime))
                            } else {
                                playStatus = VideoPlayStatus.PlayStatus.OVER
                                resolve.resolve(VideoPlayStatus(true,VideoPlayStatus.PlayStatus.OVER))
                            }
                        }
                        // Failures here are only logged. Nothing is resolved and playStatus is
                        // kept.
                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            L.e(TAG, "startPlayback finishCallBack onFailure: $errCode")
                        }

                    }
                )
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }

    /**
     * stopPlayBack
     */
    fun stopPlayback(): Async<Result<Boolean, Int>> {
        return Async.action<Result<Boolean, Int>>(object : Promise<Result<Boolean, Int>> {
            override fun call(resolve: Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.stopPlayBack(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        // Success resolves with the flag true and code 0.
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        // Failure also resolves with the flag true, so callers can tell the
                        // outcomes apart only by the Int: 0 on success, the SDK error code
                        // otherwise.
                        resolve.resolve(Result(true, errCode))
                    }
                })
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }

    fun playBackPauseOrResume(isPause: Boolean): Async<VideoPlayStatus> {
        return Async.action<VideoPlayStatus>(object : Promise<VideoPlayStatus> {
            override fun call(resolve: Promise.Resolve<VideoPlayStatus>) {
                // true sends a pause and false sends a resume. Each branch updates playStatus only
                // on success.
                if (isPause) {
                    // 要暂停
                    mThingSmartCamera?.pausePlayBack(object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                            playStatus = VideoPlayStatus.PlayStatus.PAUSE
                            resolve.resolve(VideoPlayStatus(true, playStatus))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            L.e(TAG, "playBackPause onFailure $errCode")
                            // On failure the state is left as it was. The unchanged playStatus is
                            // reported along with errCode, so the caller sees the state that still
                            // holds.
                            resolve.resolve(VideoPlayStatus(false, playStatus, errCode))
                        }
                    })
                } else {
                    // 要继续
                    mThingSmartCamera?.resumePlayBack(object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                            playStatus = VideoPlayStatus.PlayStatus.PLAY
                            resolve.resolve(VideoPlayStatus(true, playStatus))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            // Resume failures are not logged, unlike pause failures, but they
                            // report the same way: the unchanged playStatus plus errCode.
                            resolve.resolve(VideoPlayStatus(false, playStatus, errCode))
                        }
                    })
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }
}
