/*
 * Bridges camera voice messages between JavaScript and native audio helpers: remote files are
 * downloaded, optionally decrypted with a key, and played; microphone audio is recorded to a file;
 * and files are uploaded for a device. Calls from JavaScript arrive through the ReactMethod entry
 * points, while progress and results mostly return as named device events emitted through
 * RCTDeviceEventEmitter rather than through callbacks. The player and recorder listeners feed the
 * same event path, and audio focus loss is reported as the app leaving the foreground.
 * mCurrentPlayUrl is the only mutable state, used to discard downloads that finish after a newer
 * play request. Event-bus registration follows the host lifecycle, from onHostResume to
 * onHostDestroy.
 */
package com.calverex.smart.rnplugin.trctcameraaudiomanager

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleObserver
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.event.ForeGroundStatusModel
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil
import com.calverex.smart.camera.audiomanager.network.DownloadHelper
import com.calverex.smart.camera.audiomanager.network.UploadHelper
import com.calverex.smart.camera.audiomanager.player.AudioPlayer
import com.calverex.smart.camera.audiomanager.recorder.AudioRecorder
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioRecordConfig
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import java.io.File

/**
 * Registers itself as a lifecycle listener in init, so onHostResume, onHostPause and onHostDestroy
 * are driven by the React host for the whole life of the module.
 */
class TRCTCameraAudioManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
    ITRCTCameraAudioManagerSpec, LifecycleEventListener, LifecycleObserver {

    private val TAG = "TRCTCameraAudioManager"

    /**
     * Kept only to give file decryption a context in startPlaying.
     */
    private val mApplicationContext = reactContext
    /**
     * The player listener turns playback progress into playingProgressUpdate events; play-state
     * changes are only logged and not sent to JavaScript.
     */
    private val audioPlayer = AudioPlayer(reactContext).apply {
        playStateChangeListener = object : AudioPlayer.PlayStateChangeListener {
            override fun onProgressChange(progress: Float) {
                L.i(TAG, "playingProgressUpdate: $progress")
                this@TRCTCameraAudioManager.playingProgressUpdate(Arguments.createMap().apply {
                    this.putDouble("progress", progress.toDouble())
                })
            }

            override fun onPlayStateChange(isPlay: Boolean) {
                L.i(TAG, "onPlayStateChange: $isPlay")
            }

            override fun onAudioFocusLoss() {
                L.i(TAG, "AudioPlayer onAudioFocusLoss")
                // Focus loss is sent as the same enterPhoneBackground event with isForeground
                // false, so JavaScript sees one signal for both losing focus and the app going to
                // the background.
                this@TRCTCameraAudioManager.enterPhoneBackground(false)
            }
        }
    }
    private val uploadHelper = UploadHelper(reactContext)
    private val downloadHelper = DownloadHelper(reactContext)
    /**
     * The recorder listener sends elapsed time and a scaled amplitude for each recorded block as
     * recordingProgressUpdate events.
     */
    private val audioRecorder = AudioRecorder(reactContext).apply {
        setOnAudioRecordListener(object : AudioRecorder.OnAudioRecordListener {
            override fun onRecordingProgressUpdate(timeMillis: Long, block: AudioBlock) {
                L.i(TAG, "onRecordingProgressUpdate: $timeMillis")
                this@TRCTCameraAudioManager.recordingProgressUpdate(Arguments.createMap().apply {
                    this.putInt("timeMillis", timeMillis.toInt())
                    // The block's maximum amplitude is divided by 200 as a double; for example,
                    // 1000 gives 5.0 and 150 gives 0.75.
                    this.putDouble("amplitude", block.maxAmplitude().toDouble() / 200)
                })
            }

            override fun onAudioFocusLoss() {
                L.i(TAG, "AudioRecorder onAudioFocusLoss")
                this@TRCTCameraAudioManager.enterPhoneBackground(false)
            }
        })
    }
    /**
     * Holds the URL of the latest accepted play request; a download whose URL no longer matches is
     * treated as stale when it completes.
     */
    private var mCurrentPlayUrl: String? = null

    init {
        reactContext.addLifecycleEventListener(this)
    }

    @ReactMethod
    override fun startPlaying(
        url: String?,
        key: String?,
        success: Callback?,
        failure: Callback?
    ) {
        L.i(TAG, "startPlaying url: $url key: $key")

        // Null or empty URLs are rejected before any state changes, so mCurrentPlayUrl keeps the
        // previous request.
        if (TextUtils.isEmpty(url)) {
            failure?.invoke("url is empty")
            return
        }
        // Set before the download starts, so a later call overwrites it; for example,
        // startPlaying(A) then startPlaying(B) means A's download lands in the stale branch below.
        mCurrentPlayUrl = url

        downloadHelper.download(
            url,
            progress = { progress ->
                downloadingProgressUpdate(Arguments.createMap().apply {
                    this.putDouble("progress", progress.toDouble())
                })
            },
            success = { voicePath ->
                //If this value is inconsistent with mCurrentPlayUrl, it indicates that the currently playing recording has been changed.
                if (mCurrentPlayUrl != null && mCurrentPlayUrl == url) {
                    // Without a key, the downloaded file is played directly and the success or
                    // failure callbacks are passed on; with a key, a decrypted copy is played and
                    // the callbacks are not invoked. In both cases the Boolean returned by
                    // startPlaying becomes the downloadResult success flag, with error code 0.
                    if (TextUtils.isEmpty(key)) {
                        downloadResult(
                            audioPlayer.startPlaying(
                                voicePath,
                                { success?.invoke() }
                            ) { _, _ ->
                                failure?.invoke()
                            }, "", 0)
                    } else {
                        // key is non-null here because TextUtils.isEmpty returned false for it.
                        val file= FileEncryptionUtil.decryptFile(mApplicationContext, File(voicePath), key!!)
                        if (file != null &&file.exists()) {
                            downloadResult(audioPlayer.startPlaying(file.absolutePath), "", 0
                            )
                        } else {
                            // Code -1 separates a failed decryption from a successful download,
                            // since the file did arrive.
                            downloadResult(false,
                                "download success, but decrypt fail",
                                -1
                            )
                        }
                    }
                } else {
                    // A stale download reports success false with error code 0, so JavaScript has
                    // to check the success flag rather than the code to tell it apart from a
                    // played file.
                    downloadResult(false,
                        "The downloaded URL is not the currently playing URL",0)
                }

            },
            fail = { errMsg, errCode ->
                downloadResult(false, errMsg, errCode)
            }
        )
    }

    @ReactMethod
    override fun stopPlaying() {
        L.i(TAG, "stopPlaying")
        audioPlayer.stopPlaying()
    }

    @ReactMethod
    override fun cancelDownload(url: String?) {
        L.i(TAG, "cancelDownload")
        downloadHelper.cancelDownload(url)
    }

    /**
     * Builds the event map and hands it to the ReadableMap overload of the same name; Kotlin picks
     * the overload by parameter types.
     */
    private fun downloadResult(success: Boolean, errMsg: String?, errCode: Int) {
        L.i(
            TAG,
            "downloadResult：success：$success，errMsg：$errMsg，errCode：$errCode"
        )
        downloadResult(Arguments.createMap().apply {
            this.putBoolean("success", success)
            this.putString("errMsg", errMsg)
            this.putInt("errCode", errCode)
        })
    }

    @ReactMethod
    override fun getAudioFileInformation(
        fileUrl: String?,
        success: com.facebook.react.bridge.Callback?,
        failure: com.facebook.react.bridge.Callback?
    ) {
        L.i(TAG, "getAudioFileInformation，fileUrl：$fileUrl")
        // The success callback gets the duration in milliseconds, narrowed from a Long to an Int.
        val audioFileInfoData = AudioFileUtils.getAudioFileInformation(fileUrl)
        success?.invoke(Arguments.createMap()
            .apply {
                this.putInt("audioFileInformationDurationMillis", audioFileInfoData.durationMillis.toInt())
            })
    }

    @ReactMethod
    override fun seekTo(progress: Float) {
        L.i(TAG, "seekTo，progress：$progress")
        audioPlayer.seekTo(progress)
    }

    @ReactMethod
    override fun pausePlaying() {
        L.i(TAG, "pausePlaying")
        audioPlayer.pausePlaying()
    }

    @ReactMethod
    override fun resumePlaying() {
        L.i(TAG, "resumePlaying")
        audioPlayer.resumePlaying()
    }

    @ReactMethod
    override fun startRecording(
        sampleRate: Float,
        bitWidth: Int,
        channelNum: Int,
        success: com.facebook.react.bridge.Callback?,
        failure: com.facebook.react.bridge.Callback?
    ) {
        L.i(
            TAG,
            "startRecording，sampleRate：$sampleRate，bitWidth：$bitWidth，channelNum：$channelNum"
        )
        // A fresh config replaces the previous one on every call. The sample rate is truncated, so
        // 44100.9 becomes 44100. Only a bit width of 8 and a channel count of 2 change the format
        // and channel; any other value keeps AudioRecordConfig's defaults.
        audioRecorder.config = AudioRecordConfig().apply {
            this.setSamplingRate(sampleRate.toInt())
            if (bitWidth == 8) {
                this.setAudioFormat(AudioFormat.ENCODING_PCM_8BIT)
            }
            if (channelNum == 2) {
                this.setChannel(AudioFormat.CHANNEL_IN_STEREO)
            }
        }
        // currentActivity is read again at each use, so the later non-null assertions depend on it
        // still being set within this call.
        if (currentActivity != null) {
            if (ActivityCompat.checkSelfPermission(
                    currentActivity!!,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (audioRecorder.startRecording(currentActivity!!)) {
                    success?.invoke()
                } else {
                    failure?.invoke("No recording permission")
                }
            } else {
                // The permission request is fired with request code 0 and failure is reported at
                // once, without waiting for the user's answer; JavaScript has to call
                // startRecording again once permission is granted.
                ActivityCompat.requestPermissions(
                    currentActivity!!, arrayOf(Manifest.permission.RECORD_AUDIO),
                    0
                )
                failure?.invoke("No recording permission")
            }
        } else {
            failure?.invoke("Activity is null")
        }
    }

    @ReactMethod
    override fun stopRecording(
        success: com.facebook.react.bridge.Callback?,
        failure: com.facebook.react.bridge.Callback?
    ) {
        // stopRecording returns the recorded file path; a null or empty path is reported as
        // failure.
        val fileUrl = audioRecorder.stopRecording()
        L.i(TAG, "stopRecording fileUrl:$fileUrl")
        if (!TextUtils.isEmpty(fileUrl)) {
            success?.invoke(fileUrl)
        } else {
            failure?.invoke("stopRecording fail")

        }
    }

    @ReactMethod
    override fun upload(url: String?, devId: String?, code: String?, name: String?) {
        L.i(TAG, "upload url:$url, devId: $devId, name:$name")
        // If any argument is null, the call returns without emitting an uploadResult event, so
        // JavaScript gets no completion.
        if (url == null || devId == null || code == null || name == null) {
            return
        }
        // Upload progress and the final outcome are both delivered as events rather than
        // callbacks, with success, url, id, errMsg and errCode copied from the upload data.
        uploadHelper.upload(
            UploadHelper.AudioUploadParams(File(url), devId, code, name), progress = {
                L.i(TAG, "uploadProgressUpdate: $it")
                this@TRCTCameraAudioManager.uploadProgressUpdate(Arguments.createMap().apply {
                    this.putDouble("progress", it.toDouble())
                })
            }) { audioUploadData ->
            L.i(TAG, "audioUploadData:$audioUploadData")
            this@TRCTCameraAudioManager.uploadResult(Arguments.createMap()
                .apply {
                    this.putBoolean("success", audioUploadData.isSuccess)
                    this.putString("url", audioUploadData.url)
                    this.putInt("id", audioUploadData.id)
                    this.putString("errMsg", audioUploadData.errMsg)
                    this.putInt("errCode", audioUploadData.errCode)
                })
        }
    }

    /**
     * Each emitter below sends its map under an event name equal to its own method name, which
     * JavaScript listeners must match exactly.
     */
    override fun downloadingProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("downloadingProgressUpdate", event);
    }

    override fun downloadResult(event: ReadableMap) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("downloadResult", event);
    }

    override fun playingProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("playingProgressUpdate", event);
    }

    override fun recordingProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("recordingProgressUpdate", event);
    }

    override fun uploadProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("uploadProgressUpdate", event);
    }

    override fun uploadResult(event: ReadableMap) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("uploadResult", event);
    }

    companion object {
    }

    /**
     * This is the name JavaScript uses to look up the module, and it differs from the class name.
     */
    override fun getName(): String {
        return "TYRCTCameraAudioManager"
    }

    override fun onHostResume() {
        L.i(TAG, "onHostResume")
        // Registration with the SDK event bus happens only while an activity exists, once across
        // resumes. It is undone in onHostDestroy.
        if (currentActivity != null && !ThingSmartSdk.getEventBus().isRegistered(this)) {
            ThingSmartSdk.getEventBus().register(this)
        }
    }

    override fun onHostPause() {
        L.i(TAG, "onHostPause")
    }

    /**
     * Releases the upload and download helpers and leaves the event bus, which balances the
     * registration made in onHostResume.
     */
    override fun onHostDestroy() {
        L.i(TAG, "onHostDestroy")

        uploadHelper.onDestroy()
        downloadHelper.onDestroy()
        ThingSmartSdk.getEventBus().unregister(this)
    }


    /**
     * Receives foreground status models from the SDK event bus while this module is registered,
     * and forwards the flag unchanged.
     */
    fun onEvent(model: ForeGroundStatusModel) {
        enterPhoneBackground(model.isForeground)
    }

    /**
     * The parameter means foreground: true says the app is in the foreground, despite the method's
     * name.
     */
    private fun enterPhoneBackground(isForeground: Boolean) {
        L.i(TAG, "APP is foreground $isForeground")
        val map = Arguments.createMap()
        map.putBoolean("isForeground", isForeground)
        // When the context is null, no event is emitted and only a log line is written.
        if (reactApplicationContext != null) {
            reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("enterPhoneBackground", map)

        } else {
            L.i(TAG, "reactContext==null")

        }
    }


}
