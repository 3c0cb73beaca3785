/*
 * Drives playback, mute, sharing and downloading of one cloud video through the inherited
 * cloudVideo object, and reports outcomes as messages posted to mHandler. Each operation is
 * asynchronous: callbacks passed to cloudVideo update the local playState, playVoiceState and
 * downloading fields, then send a message whose first argument is a code and whose second is 0 on
 * success or 1 on failure. The query methods only read those fields, so they reflect the last
 * callback that ran, not the call just made. Progress frames arrive only after onResume registers
 * listener, and sharing and downloading name the saved file from an MD5 hash of the URL with its
 * query removed.
 */
package com.calverex.smart.ipc.messagecenter.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil
import java.nio.ByteBuffer

/**
 * Holds no player itself; every call goes through cloudVideo, mHandler and mContext from
 * BaseMediaPlayerModel, and each public method that sends a message does so from a callback rather
 * than before returning.
 */
class CameraVideoPlayModel(
        ctx: Context,
        deviceId: String,
        handler: SafeHandler
) : BaseMediaPlayerModel(ctx, deviceId, handler),ICameraVideoPlayModel{


    /**
     * Playback states as this model records them; only the callbacks in this class change the
     * current value.
     */
    enum class CloudPlayState
    {
        STATE_PLAYING,
        STATE_PAUSED,
        STATE_STOP,
        STATE_ERROR,
        STATE_COMPLETED,
        STATE_IDLE,
    }

    /**
     * Starts idle and is never set back to STATE_IDLE, so after the first callback it holds the
     * most recent playback result.
     */
    private var playState = CloudPlayState.STATE_IDLE

    /**
     * Changed only when a mute request succeeds, so a failed request leaves the previous value.
     */
    private var playVoiceState = false

    /**
     * Set to true when a download start succeeds; every finish, start failure and cancel callback
     * sets it back to false.
     */
    private var downloading = false

    /**
     * Returns early, with no message, when cloudVideo is null; the same guard opens the other
     * playback methods.
     */
    override fun generateMonitor(monitor: IRegistorIOTCListener) {
        if(null == cloudVideo) return

        cloudVideo?.generateCloudCameraView(monitor)
    }

    /**
     * The first callback reports whether playback started (code 10101); the second reports the end
     * of playback (code 10104), which stopVideo also uses, so a receiver cannot tell a natural end
     * from a stop by code alone.
     */
    override fun playVideo(videoUrl : String, startTime : Int, encryptKey: String) {
        if(null == cloudVideo) return

        cloudVideo?.playVideo(videoUrl, startTime, encryptKey, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING

                mHandler.sendMessage(MessageUtil.getMessage(10101, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                playState = CloudPlayState.STATE_ERROR

                mHandler.sendMessage(MessageUtil.getMessage(10101, 1))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                // Audio is closed on completion, but playVoiceState is not changed here, so
                // isVoicePlaying can still return true after playback ends.
                playState = CloudPlayState.STATE_COMPLETED

                cloudVideo?.audioClose()

                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                // A failed completion closes audio and sends 10104 with 1 but leaves playState as
                // it was.
                cloudVideo?.audioClose()

                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        })
    }

    /**
     * A failed pause sends 10102 with 1 and leaves playState unchanged.
     */
    override fun pauseVideo() {
        if(null == cloudVideo) return

        cloudVideo?.pauseVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PAUSED

                mHandler.sendMessage(MessageUtil.getMessage(10102, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10102, 1))
            }
        })
    }

    /**
     * Only a successful resume sets playState back to STATE_PLAYING; resumeVideo itself does not
     * check the current state.
     */
    override fun resumeVideo() {
        if(null == cloudVideo) return

        cloudVideo?.resumeVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING

                mHandler.sendMessage(MessageUtil.getMessage(10103, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10103, 1))
            }
        })
    }

    /**
     * Success sends the same code, 10104 with 0, as the completion callback in playVideo.
     */
    override fun stopVideo() {
        if(null == cloudVideo) return

        cloudVideo?.stopVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_STOP

                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        })
    }

    /**
     * True only while the last recorded state is STATE_PLAYING; paused, stopped, errored,
     * completed and idle all give false.
     */
    override fun isPlaying(): Boolean {
        return playState == CloudPlayState.STATE_PLAYING
    }

    override fun isVoicePlaying(): Boolean {

        return playVoiceState

    }

    override fun getPlayState() : CloudPlayState{

        return playState

    }

    /**
     * Mode 0 is treated as sound on by setCloudVideoMute, which then sends 10110.
     */
    override fun playVideoVoice() {
        setCloudVideoMute(0)
    }

    /**
     * Mode 1 is treated as sound off and sends 10105.
     */
    override fun stopVideoVoice() {
        setCloudVideoMute(1)
    }

    /**
     * Registers listener so frame progress reaches mHandler; until this runs, no 10100 progress
     * messages are sent.
     */
    override fun onResume() {

        if(null != cloudVideo){

            cloudVideo?.registorOnP2PCameraListener(listener)

        }

    }

    /**
     * Initialised when the object is built, so it already exists by the time onResume can pass it
     * to cloudVideo.
     */
    private val listener: OnP2PCameraListener = object : AbsP2pCameraListener() {

        override fun onReceiveFrameYUVData(sessionId: Int,
                                           y: ByteBuffer?,
                                           u: ByteBuffer?,
                                           v: ByteBuffer?,
                                           width: Int,
                                           height: Int,
                                           nFrameRate: Int,
                                           nIsKeyFrame: Int,
                                           timestamp: Long,
                                           nProgress: Long,
                                           nDuration: Long,
                                           camera: Any?) {
            // The base listener still gets the frame first; this override only adds the progress
            // report.
            super.onReceiveFrameYUVData(
                sessionId,
                y,
                u,
                v,
                width,
                height,
                nFrameRate,
                nIsKeyFrame,
                timestamp,
                nProgress,
                nDuration,
                camera
            )

            // Capacity 2 matches the two keys stored; the values are the Long progress and
            // duration, sent once for each frame under code 10100.
            val hashMap = HashMap<String,Any>(2)

            hashMap["progress"] = nProgress
            hashMap["duration"] = nDuration

            mHandler.sendMessage(MessageUtil.getMessage(10100, 0, hashMap))

        }
    }

    /**
     * Only modes 0 and 1 produce a message or change playVoiceState; any other value reaches
     * cloudVideo, but its result is then ignored. For example, mode 0 that succeeds sets
     * playVoiceState true and sends 10110 with 0 and the returned data.
     */
    private fun setCloudVideoMute(voiceMode : Int) {

        if(null == cloudVideo) return

        cloudVideo?.setCloudVideoMute(voiceMode, object : OperationDelegateCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                if(voiceMode == 0){
                    playVoiceState = true
                    mHandler.sendMessage(MessageUtil.getMessage(10110, 0, data))
                }else if(voiceMode == 1){
                    playVoiceState = false
                    mHandler.sendMessage(MessageUtil.getMessage(10105, 0, data))
                }
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                if(voiceMode == 0){
                    mHandler.sendMessage(MessageUtil.getMessage(10110, 1))
                }else if(voiceMode == 1){
                    mHandler.sendMessage(MessageUtil.getMessage(10105, 1))
                }

            }
        } )

    }

    /**
     * The file name depends only on the URL before its last question mark, so two share requests
     * for the same path with different query strings write the same cache file.
     */
    override fun shareVideo(playUrl: String, encryptKey: String?) {

        // lastIndexOf cuts at the final '?' only: for "p/v?a=1?b=2" the hashed text is "p/v?a=1",
        // and for "p/v" with no '?' the whole string is hashed.
        val params = if (playUrl.contains("?")) {
            playUrl.substring(0, playUrl.lastIndexOf('?'))
        } else {
            playUrl
        }
        // The hash is appended with ".mp4" whatever the source format is.
        val playsaveName = MD5Utils.str2md5(params) + ".mp4"

        // The download runs inside the lambda, and ShareUtil supplies cacheCallback; the download
        // goes to CACHE_PATH, while downloadVideo uses DOWNLOAD_PATH.
        ShareUtil.shareCameraMedia(
            mContext,
            playsaveName,
            { cacheCallback ->
                cloudVideo?.startVideoMessageDownload(playUrl, encryptKey, IPCCameraUtils.CACHE_PATH, playsaveName, null,
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                            // downloading becomes true only once the start is confirmed, not when
                            // shareVideo is called.
                            downloading = true

                            mHandler.sendMessage(MessageUtil.getMessage(11008, 0))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(11008, 1, errCode))
                        }
                    }, { sessionId, requestId, count, downloadData ->
                        mHandler.sendMessage(
                            MessageUtil.getMessage(11009, 0, count)
                        )
                    }, object : OperationCallBack {
                        // Before this, the progress lambda sends 11009 with the count for each
                        // chunk; this callback reports the end of the download under 11010.
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(11010, 0))
                            // cacheCallback is told only on a successful finish, so a failed
                            // download never reaches it.
                            cacheCallback.onSuc()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(11010, 1, errCode))
                        }
                    })
            }
            , false,
            object : ICameraMediaCallback.ShareStatusCallback {
                // Sends the same 11008 with 0 as a confirmed download start, so one share can
                // produce two 11008 messages.
                override fun onStartDownload() {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(11008, 0))
                }

            })

    }

    /**
     * Calls the same cancel as cancelDownload; only the message code differs (11011 here).
     * downloading is cleared even when the cancel fails.
     */
    override fun cancelShareVideo() {

        cloudVideo?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.d("CameraVideoActivity", "cancelShareVideo onSuccess")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(11011, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.d("CameraVideoActivity", "cancelShareVideo onFailure")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(11011, 1, errCode))
            }
        })

    }

    /**
     * Same cancel call as cancelShareVideo but reports under 10109; downloading is false
     * afterwards whatever the result.
     */
    override fun cancelDownload() {

        cloudVideo?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onFailure")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 1, errCode))
            }
        })

    }

    /**
     * Reflects the last download callback, so it can read false between a call to downloadVideo
     * and the confirmation of its start.
     */
    override fun isDownloading(): Boolean {

        return downloading

    }

    /**
     * Uses the same file naming rule as shareVideo, so a shared file and a downloaded file from
     * the same URL have the same name in different folders.
     */
    override fun downloadVideo(playUrl: String, encryptKey: String?) {

        val params = if (playUrl.contains("?")) {
            playUrl.substring(0, playUrl.lastIndexOf('?'))
        } else {
            playUrl
        }
        val savePhotoName = MD5Utils.str2md5(params) + ".mp4"

        DownloadUtil.downloadCameraMedia(mContext,
                savePhotoName,
                IPCCameraUtils.DOWNLOAD_PATH,
                {
                    // An exception thrown while starting the download is only printed; no failure
                    // message is sent and downloading keeps its previous value.
                    try {
                        cloudVideo?.startVideoMessageDownload(playUrl, encryptKey, IPCCameraUtils.DOWNLOAD_PATH, savePhotoName, null,
                            object : OperationCallBack {
                                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                                    L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                                    downloading = true
                                    mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                                }

                                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                                    L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                                    downloading = false
                                    mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                                }
                            },
                            { sessionId, requestId, count, downloadData ->
                                mHandler.sendMessage(MessageUtil.getMessage(10107, 0, count))
                            },
                            object : OperationCallBack {
                                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                                    L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                                    downloading = false
                                    mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                                    // The callback given by DownloadUtil is told only after a
                                    // successful finish, after 10108 with 0 has been sent.
                                    it.onSuc()
                                }

                                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                                    L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                                    downloading = false
                                    mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                                }
                            })
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                },
                false,
                object : ICameraMediaCallback.ShareStatusCallback {

                    // Sends the same 10106 with 0 as a confirmed download start, so a receiver can
                    // see that code more than once for one download.
                    override fun onStartDownload() {
                        mHandler.sendMessage(MessageUtil.getMessage(10106, 0))

                    }

                })
    }


}
