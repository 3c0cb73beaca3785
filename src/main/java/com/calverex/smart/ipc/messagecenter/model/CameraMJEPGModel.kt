/*
 * Connects a message-center screen to the cloud video player from BaseMediaPlayerModel for one
 * device, so it can play, pause, mute, download, share and turn a video message into still JPEG
 * frames. Each player call is reached through getCloudVideo() and does nothing when that returns
 * null. Its result comes back through callbacks, which post a numbered message to mHandler;
 * success paths pass 0 and failure paths pass 1 as the second argument. Two fields are shared
 * across callbacks: playState is updated by playback results, and downloading is set by download
 * results and read by onPause. onResume registers the frame listener, and onDestroy cancels frame
 * conversion before tearing the player down.
 */
package com.calverex.smart.ipc.messagecenter.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.camera.utils.FileUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoBean
import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import com.calverex.smart.ipc.messagecenter.contract.CameraMJEPGContract
import com.calverex.smart.ipc.messagecenter.contract.MJEPGPlayState
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil
import java.io.File
import java.nio.ByteBuffer
import java.util.TimeZone

/**
 * Uses the player, the handler and deleteMessage from BaseMediaPlayerModel, and fills in the
 * CameraMJEPGContract.Model operations used by the screen.
 */
class CameraMJEPGModel(
    val ctx: Context,
    devId: String,
    handler: SafeHandler
) : BaseMediaPlayerModel(ctx, devId, handler), CameraMJEPGContract.Model {

    // 是否正在下载
    internal var downloading: Boolean = false

    // 当前播放状态
    private var playState: MJEPGPlayState = MJEPGPlayState.STATE_IDLE

    /**
     * Registers the frame listener again on every resume, so progress messages start once the
     * screen is active. The listener property is declared lower in the class body, but it is set
     * up during construction, before this can be called.
     */
    override fun onResume() {
        val cloudVideo = getCloudVideo();
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

    /**
     * Passes the ids straight to the base class deletion, with no filtering and no handler message
     * of its own.
     */
    override fun deleteMsg(id: MutableList<String>) {
        super.deleteMessage(id)
    }

    /**
     * Asks the player to build its view and hands it the monitor; a null monitor is passed through
     * unchanged.
     */
    override fun generateMonitor(monitor: IRegistorIOTCListener?) {
        getCloudVideo()?.generateCloudCameraView(monitor)
    }

    /**
     * Gives each video URL its own cache folder named by its MD5, extracts JPEG frames into it on
     * a background thread, then posts 11006 with the frame list. The call can be repeated for
     * another URL at any time.
     */
    override fun startConvertIFrameToImageForVideoMessage(videoUrl: String, encrypt: String) {
        val folderPath = IPCCameraUtils.getCachePath(ctx, "IPC_MJPEG/${MD5Utils.str2md5(videoUrl)}")
        val folderFile = File(folderPath)
        // Deletes the parent of the per-URL folder, not just the folder itself, so frames kept for
        // other URLs under that parent are removed too. Only the latest conversion stays on disk.
        if (folderFile.parentFile != null && folderFile.parentFile.exists()) {
            FileUtils.delete(folderFile.parentFile)
        }
        // The folder must exist before the player writes frames into it, because the delete above
        // may have just removed it.
        if (!folderFile.exists()){
            folderFile.mkdirs()
        }
        L.d(TAG, "cache path: $folderPath")
        // Runs the conversion start off the calling thread; results reach the UI only through
        // mHandler messages.
        ThreadEnv.global().execute {
            getCloudVideo()?.startConvertIFrameToImageForVideoMessage(videoUrl, encrypt, folderPath,
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        // When the success callback carries null data, no message is sent at all,
                        // so the screen hears neither success nor failure.
                        if (data != null) {
                            // Parses the player's JSON report into MJPEGInfoBean; its jpegInfo
                            // list may be null, and then no items are changed.
                            val infoBean = JSONObject.parseObject(data, MJPEGInfoBean::class.java)
                            L.d(TAG, data.toString())
                            // Numbers the items by list position and joins the folder to each
                            // filename. For example, folder F and filename "3.jpg" give "F/3.jpg",
                            // the path later read by shareImage and downloadImageItem.
                            infoBean.jpegInfo?.forEachIndexed { index, bean ->
                                bean.index = index
                                bean.filePath = "$folderPath/${bean.filename}"
                                // Only a positive timestamp gets a formatted string in the
                                // device's default time zone; zero or negative values leave
                                // timestampString untouched.
                                if (bean.timestamp > 0) {
                                    bean.timestampString = CameraTimeUtil.timeYMDHMSFormat(
                                        bean.timestamp, true, TimeZone.getDefault())
                                }
                            }
                            val message =
                                MessageUtil.getMessage(11006, 0)
                            // The handler receives the list itself, or null when the report had no
                            // jpegInfo.
                            message.obj = infoBean.jpegInfo
                            mHandler.sendMessage(message)
                        }
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        // The error code is dropped here; the failure message carries only the
                        // status flag.
                        mHandler.sendMessage(MessageUtil.getMessage(11006, 1))
                    }
            })
        }
    }

    /**
     * Stops a conversion started by startConvertIFrameToImageForVideoMessage; onDestroy makes the
     * same call.
     */
    override fun cancelConvertIFrameToImageForVideoMessage() {
        getCloudVideo()?.cancelConvertIFrameToImageForVideoMessage()
    }

    /**
     * Takes two callbacks: the first reports whether playback started, and the second reports when
     * playback ends. Both end outcomes post 10104, the same code stopVideo uses.
     */
    override fun playVideo(videoUrl: String?, startTime: Int, encrypt: String?) {
        getCloudVideo()?.playVideo(videoUrl, startTime, encrypt, object : OperationCallBack {
            override fun onSuccess(
                sessionId: Int,
                requestId: Int,
                data: String,
                camera: Any
            ) {
                // This is the only start path that sets STATE_PLAYING; resumeVideo sets it again
                // after a pause.
                playState = MJEPGPlayState.STATE_PLAYING
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10101,
                        0
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                // A failed start records STATE_ERROR, so isPlaying returns false until a later
                // start or resume succeeds.
                playState = MJEPGPlayState.STATE_ERROR
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10101,
                        1
                    )
                )
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                // Playing to the end marks STATE_COMPLETED and closes audio before the screen is
                // told.
                playState = MJEPGPlayState.STATE_COMPLETED
                getCloudVideo()?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                // Audio is closed on this end failure as well, but playState keeps whatever value
                // it had.
                getCloudVideo()?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        })
    }

    /**
     * Only a successful pause changes playState; on failure the previous state stays.
     */
    override fun pauseVideo() {
        getCloudVideo()?.pauseVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = MJEPGPlayState.STATE_PAUSED
                mHandler.sendMessage(MessageUtil.getMessage(10102, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10102, 1))
            }
        })
    }

    /**
     * A successful resume sets STATE_PLAYING; a failed one leaves the state unchanged.
     */
    override fun resumeVideo() {
        getCloudVideo()?.resumeVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = MJEPGPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(10103, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10103, 1))
            }
        })
    }

    /**
     * Success sets STATE_STOP and posts 10104, the code also used when playback ends by itself, so
     * the screen handles both the same way.
     */
    override fun stopVideo() {
        getCloudVideo()?.stopVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = MJEPGPlayState.STATE_STOP
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        })
    }

    /**
     * True only for STATE_PLAYING; paused, completed, stopped, error and idle all give false.
     */
    override fun isPlaying(): Boolean {
        return playState == MJEPGPlayState.STATE_PLAYING
    }

    override fun getPlayState(): MJEPGPlayState {
        return playState;
    }

    /**
     * Passes mute mode 0; stopVideoVoice passes 1.
     */
    override fun playVideoVoice() {
        setCloudVideoMute(0)
    }

    override fun stopVideoVoice() {
        setCloudVideoMute(1)
    }

    /**
     * Shares a frame made during conversion by copying its file into CACHE_PATH under the same
     * filename, then calling onSuc once the copy returns.
     */
    override fun shareImage(bean: MJPEGInfoItemBean) {
        ShareUtil.shareCameraMedia(mContext, bean.filename, {
            FileUtils.copy(File(bean.filePath), File("${IPCCameraUtils.CACHE_PATH}/${bean.filename}"))
            it.onSuc()
        }, true, null)
    }

    override fun shareVideo(playUrl: String?, encryptK: String?) {
        // A null URL returns without any handler message.
        if (playUrl == null) return;
        var url = playUrl;
        // Cuts everything from the last '?', so "a/b.mp4?t=1" and "a/b.mp4?t=2" both hash to the
        // same cached file name.
        if (url.contains("?")) {
            url = url.substring(0, url.lastIndexOf('?'))
        }
        val fileName = "${MD5Utils.str2md5(url)}.mp4"
        ShareUtil.shareCameraMedia(mContext, fileName, {
            // The download still uses the full URL with its query, while only the file name uses
            // the stripped one. The three callbacks report download start, progress and finish.
            getCloudVideo()?.startVideoMessageDownload(playUrl,
                encryptK, IPCCameraUtils.CACHE_PATH, fileName, null, object : OperationCallBack {
                    override fun onSuccess(
                        sessionId: Int,
                        requestId: Int,
                        data: String?,
                        camera: Any?
                    ) {
                        L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                        // Set on a successful start so onPause knows there is a download to
                        // cancel.
                        downloading = true
                        mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                    }

                    override fun onFailure(
                        sessionId: Int,
                        requestId: Int,
                        errCode: Int,
                        camera: Any?
                    ) {
                        L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                    }
                }, { sessionId, requestId, pos, camera ->
                    mHandler.sendMessage(MessageUtil.getMessage(10107, 0, pos))
                }, object : OperationCallBack {
                    override fun onSuccess(
                        sessionId: Int,
                        requestId: Int,
                        data: String?,
                        camera: Any?
                    ) {
                        L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                        // Sharing continues only after a successful finish; on a failed start or
                        // finish, onSuc is never called.
                        it.onSuc()
                    }

                    override fun onFailure(
                        sessionId: Int,
                        requestId: Int,
                        errCode: Int,
                        camera: Any?
                    ) {
                        L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                    }
                })
        }, false, null)
    }

    /**
     * Names the copy by the current time in milliseconds, so each call writes a new file in
     * DOWNLOAD_PATH instead of replacing an earlier one.
     */
    override fun downloadImageItem(bean: MJPEGInfoItemBean) {
        val fileName = "${System.currentTimeMillis()}.jpg"
        DownloadUtil.downloadCameraMedia(mContext, fileName, IPCCameraUtils.DOWNLOAD_PATH,{
            FileUtils.copy(File(bean.filePath), File("${IPCCameraUtils.DOWNLOAD_PATH}/${fileName}"))
            it.onSuc()
        }, true, null)
    }

    /**
     * Works like shareVideo, but saves to DOWNLOAD_PATH under a time-based name and keeps the URL
     * as given.
     */
    override fun downloadVideoItem(videoUrl: String, encrypt: String) {
        val fileName = "${System.currentTimeMillis()}.mp4"
        DownloadUtil.downloadCameraMedia(mContext, fileName, IPCCameraUtils.DOWNLOAD_PATH, {
            // Catches only exceptions thrown while the download is being started; such an
            // exception is printed and no handler message is posted.
            try {
                getCloudVideo()?.startVideoMessageDownload(videoUrl,
                    encrypt, IPCCameraUtils.DOWNLOAD_PATH, fileName, null, object : OperationCallBack {
                        override fun onSuccess(
                            sessionId: Int,
                            requestId: Int,
                            data: String?,
                            camera: Any?
                        ) {
                            L.i(TAG, "startVideoMessageDownload begin")
                            downloading = true
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                        }

                        override fun onFailure(
                            sessionId: Int,
                            requestId: Int,
                            errCode: Int,
                            camera: Any?
                        ) {
                            L.e(TAG, "startVideoMessageDownload onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                        }
                    }, { sessionId, requestId, pos, camera ->
                        L.i(TAG, "startVideoMessageDownload progress:$pos")
                        // Progress is passed on as the message's third argument.
                        mHandler.sendMessage(MessageUtil.getMessage(10107, 0, pos))
                    }, object : OperationCallBack {
                        override fun onSuccess(
                            sessionId: Int,
                            requestId: Int,
                            data: String?,
                            camera: Any?
                        ) {
                            L.i(TAG, "startVideoMessageDownload finish onSuccess")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                            it.onSuc()
                        }

                        override fun onFailure(
                            sessionId: Int,
                            requestId: Int,
                            errCode: Int,
                            camera: Any?
                        ) {
                            L.e(TAG, "startVideoMessageDownload finish onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, null)
    }

    /**
     * Clears downloading on both outcomes, so onPause will not try to cancel again even when
     * cancelling fails.
     */
    override fun cancelDownload() {
        getCloudVideo()?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.i("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.i("CameraVideoActivity", "cancelCloudDataDownload onFailure")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 1, errCode))
            }
        })
    }

    /**
     * Shared by playVideoVoice and stopVideoVoice; on success the player's data string goes on as
     * the third message argument.
     */
    private fun setCloudVideoMute(voiceMode: Int) {
        getCloudVideo()?.setCloudVideoMute(voiceMode, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(MessageUtil.getMessage(10105, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(10105, 1))
            }
        })
    }

    /**
     * Cancels only a download whose start has succeeded; playback and frame conversion keep
     * running.
     */
    override fun onPause() {
        if (downloading) {
            cancelDownload()
        }
    }

    /**
     * Runs the base teardown first, then cancels any conversion, and shuts down the cloud player
     * last.
     */
    override fun onDestroy() {
        super.onDestroy()
        getCloudVideo()?.cancelConvertIFrameToImageForVideoMessage()
        getCloudVideo()?.deinitCloudVideo()
    }

    /**
     * Registered in onResume; for each decoded frame it keeps the base handling and also posts
     * 10100 with progress and duration.
     */
    private val listener = object : AbsP2pCameraListener() {
        override fun onReceiveFrameYUVData(
            sessionId: Int,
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
            camera: Any?
        ) {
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
            // Builds a new two-entry map for each frame, so every message carries its own progress
            // and duration values.
            val paramDictionary: MutableMap<String, Long> = HashMap(2)
            paramDictionary["progress"] = nProgress
            paramDictionary["duration"] = nDuration
            mHandler.sendMessage(
                MessageUtil.getMessage(
                    10100, 0, paramDictionary
                )
            )
        }
    }

    companion object {
        /**
         * Log tag used by most logging here; the share, download-start and cancel logs use
         * "CameraVideoActivity" instead.
         */
        const val TAG = "CameraMJEPGModel"
    }
}
