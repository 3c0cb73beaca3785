/*
 * Plays, pauses, resumes and stops audio message clips through the inherited cloudVideo player,
 * posting each SDK outcome to mHandler as a code with arg 0 and data on success or arg 1 and the
 * error code on failure. A P2P listener registered in onResume feeds playback position into
 * mProgress and mDuration and forwards it as code 10100. mProgress links the calls: the
 * two-argument playAudio starts from it, and onStopAudio resets it to zero so the next such call
 * starts at the beginning. Deletion, banner and cloud-status queries come unchanged from
 * BaseMediaPlayerModel.
 */
package com.calverex.smart.ipc.messagecenter.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack

class CameraAudioModel(
    ctx: Context?,
    devId: String,
    handler: SafeHandler?
): BaseMediaPlayerModel(ctx,devId,handler), ICameraAudioModel {

    companion object{
        const val TAG = "CameraAudioModel"
    }

    private val listener = object : AbsP2pCameraListener(){
        override fun onReceiveAudioBufferData(
            nSampleRate: Int, nChannelNum: Int, nBitWidth: Int,
            nTimeStamp: Long, progress: Long, duration: Long
        ) {
            // Callbacks where progress and duration are both 0 are dropped, so they neither
            // overwrite the saved position nor reach the handler; progress 0 with duration 8000
            // still passes.
            if (progress ==0L && duration == 0L){
                return
            }
            // The shared fields get Int values while the posted map keeps the Longs; progress 4200
            // and duration 9000 store 4200 and 9000 and post {progress=4200, duration=9000} under
            // code 10100.
            mProgress =progress.toInt()
            mDuration =duration.toInt()
            mHandler.sendMessage(MessageUtil.getMessage(10100,
                0, HashMap<String, Long>(2).apply {
                    this["progress"] = progress
                    this["duration"] = duration
                }))
        }
    }

    /**
     * start play audio
     *
     * @param audioUrl audioUrl
     * @param encryptKey encryptKey
     * @param progress progress
     */
    override fun playAudio(audioUrl: String, encryptKey: String, progress: Int) {
        // The first callback reports the start request as code 11001. The second calls audioClose
        // on either outcome before posting code 10104, so the close happens before the handler
        // sees that message.
        cloudVideo?.playAudio(audioUrl,progress,
            encryptKey,
            object : OperationCallBack{
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(11001, 0,data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(11001, 1,errCode))
                }

            },
            object : OperationCallBack{
                override fun onSuccess(
                    sessionId: Int,
                    requestId: Int,
                    data: String?,
                    camera: Any?
                ) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(10104, 0,data))
                }

                override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int,
                    camera: Any?
                ) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(10104, 1,errCode))
                }
            })
    }

    /**
     * start play audio
     *
     * @param audioUrl audioUrl
     * @param encryptKey encryptKey
     */
    override fun playAudio(audioUrl: String, encryptKey: String) {
        // Same as the overload above, except that the start position is mProgress: 4200 if the
        // listener last stored that value, or 0 before any report or after onStopAudio.
        cloudVideo?.playAudio(audioUrl,mProgress,
            encryptKey,
            object : OperationCallBack{
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(11001, 0,data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(11001, 1, errCode))
                }

            },
            object : OperationCallBack{
                override fun onSuccess(
                    sessionId: Int,
                    requestId: Int,
                    data: String?,
                    camera: Any?
                ) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(10104, 0,data))
                }

                override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int,
                    camera: Any?
                ) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(10104, 1,errCode))
                }
            })
    }

    /**
     * pause audio
     */
    override fun pauseAudio() {
        // Posts code 11002 and leaves mProgress as it is, so a later two-argument playAudio starts
        // from the last stored position.
        cloudVideo?.pauseAudio(object : OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11002, 0,data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11002, 1,errCode))
            }
        })
    }

    /**
     * resume audio
     */
    override fun resumeAudio() {
        cloudVideo?.resumeAudio(object : OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11003, 0,data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11003, 1,errCode))
            }
        })
    }

    /**
     * stop audio
     */
    override fun stopAudio() {
        // Posts code 11004 but does not reset mProgress to zero; only onStopAudio does that.
        cloudVideo?.stopAudio(object : OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11004, 0,data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11004, 1,errCode))
            }

        })
    }

    /**
     * message player finish stop player
     */
    override fun onStopAudio() {
        // Without this reset, the two-argument playAudio would start from the position reached by
        // the previous clip.
        mProgress = 0
    }

    override fun onResume() {
        // Registered on each resume, and the base onPause calls removeOnDelegateP2PCameraListener,
        // so these two calls must stay paired.
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

}
