/*
 * Wraps one MediaTranscoding instance to cut a time range from a video and re-encode it as H.264
 * at one of four size presets. clipVideo caps the end time at the source duration, validates the
 * range and level, picks an output path, and hands off to transcode. transcode fits the source
 * resolution into the preset box, which is swapped for portrait sources, picks a bitrate from the
 * resulting pixel count, and starts the transform. Results reach the caller through the success
 * and fail lambdas from listener callbacks. The returned request id is what cancelClipVideo takes,
 * and release frees the transcoder created with the wrapper.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.transcoding

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean
import com.calverex.smart.plugin.tunicommonmediamanager.utils.checkClipVideoParams
import com.calverex.smart.plugin.tunicommonmediamanager.utils.getVideoInfo
import com.calverex.smart.plugin.tunicommonmediamanager.utils.getVideoResolution
import com.calverex.smart.plugin.tunicommonmediamanager.utils.makeFilePath
import com.calverex.smart.transcode.MediaTranscoding
import com.calverex.smart.transcode.TransformationListener
import com.calverex.smart.transcode.TransformationOptions
import com.calverex.smart.transcode.source.MediaRange
import com.calverex.smart.transcode.stats.TrackTransformationInfo
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.min

class MediaTranscodingWrapper(context: Context) {

    companion object {
        const val TAG = "MediaTranscodingWrapper"
    }

    /**
     * Four definition levels are supported:
     * minimum definition: 480P (480/854)
     * Second definition: 540P (540/960)
     * The third definition: 720P (720/1280)
     * Fourth definition: 1080P (1080/1920)
     */
    enum class VideoLevel(val level: Int) {
        /**
         * The level number is what VideoClipBean.level carries; clipVideo accepts only 1 through
         * 4, and transcode maps each level to a landscape box, for example 1 to 854x480.
         */
        Level_480_854_1572(1),
        Level_540_960_2128(2),
        Level_720_1280_3145(3),
        Level_1080_1920_3500(4)
    }

    /**
     * Built once per wrapper from the application context, so it does not hold the caller's
     * Activity; nothing in this class replaces it after release.
     */
    private var mediaTransformer: MediaTranscoding? = MediaTranscoding(context.applicationContext)

    /**
     * video clip,just support 4 level
     * level 480_854: video bit rate=1572,video frame rate=30,key frame interval=5
     * level 540_960: video bit rate=2128,video frame rate=30,key frame interval=5
     * level 720_1280: video bit rate=3145,video frame rate=30,key frame interval=5
     * level 1080_1920: video bit rate=3500,video frame rate=30,key frame interval=5
     * Returns the clip's request id, which cancelClipVideo takes, or null when the clip fails
     * before it starts.
     */
    fun clipVideo(
        context: Context,
        srcVideoPath: String,
        destDir: String,
        params: VideoClipBean,
        success: (clipFilePath: String, fileSize: Int) -> Unit,
        fail: (message: String, errCode: Int) -> Unit
    ): String? {
        L.i(
            TAG,
            "clipVideo,level=${params.level},path=${srcVideoPath},start=${params.startTime},end=${params.endTime},destDir=${destDir}"
        )
        // The source metadata is read up front for its duration, which caps the end time.
        val srcVideoMetaData = getVideoInfo(context, srcVideoPath)
        // Example: an endTime of 90000 ms on a 60000 ms video becomes 60000 ms, and this capped
        // value is used both for validation and for the transcode range.
        val checkEndClipMillSec = if (params.endTime > srcVideoMetaData.duration) {
            srcVideoMetaData.duration
        } else {
            params.endTime
        }
        // fail is handed to checkClipVideoParams, so this branch sends no message of its own
        // before returning null.
        if (!checkClipVideoParams(
                context,
                srcVideoPath,
                params.startTime,
                checkEndClipMillSec,
                fail
            )
        ) {
            L.i(TAG, "clipVideo, params error")
            return null
        }
        // Bounds come from the first and last enum values, so 1 to 4 pass. Error code 1 marks a
        // bad level, 3 an unreadable resolution and 2 a transcoding error.
        if (params.level < VideoLevel.Level_480_854_1572.level || params.level > VideoLevel.Level_1080_1920_3500.level) {
            L.i(TAG, "clipVideo, video level params error")
            fail.invoke("video level params error", 1)
            return null
        }
        val clipFile = makeFilePath(destDir, "/video_${System.currentTimeMillis()}.mp4")
        // If makeFilePath returns null, an empty path goes on to transcode and later to success.
        val clipFilePath = clipFile?.path ?: ""
        // The final result does not come from this return; success or fail is invoked from the
        // listener callbacks.
        return transcode(
            context,
            srcVideoPath,
            clipFilePath,
            params.level,
            params.startTime,
            checkEndClipMillSec,
            success,
            fail
        )
    }

    fun cancelClipVideo(requestId: String) {
        // Takes the id returned by clipVideo; a cancelled clip calls neither success nor fail.
        mediaTransformer?.cancel(requestId)
    }

    fun release() {
        mediaTransformer?.release()
    }

    /**
     * get bitrate
     */
    private fun getVideoBitrate(dstW: Int, dstH: Int): Int {
        // Picks the rate, in bits per second, of the smallest preset whose pixel count holds
        // dstW*dstH. Example: 852x480 is 408960 pixels, within 480*854 = 409920, giving 1572000.
        // The enum names carry these rates in thousands.
        val pixel = dstW * dstH
        // bitrate,level
        // (scene:540 * 960, 2128)
        // (scene:720 * 1280, 3145)
        // (scene: 1080 * 1920, 3500)
        return when {
            pixel <= (480 * 854) -> 1572000
            pixel <= (540 * 960) -> 2128000
            pixel <= (720 * 1280) -> 3145000
            pixel <= (1080 * 1920) -> 3500000
            else -> 3145000
        }
    }

    private fun transcode(
        context: Context,
        srcPath: String,
        targetVideoFilePath: String,
        level: Int,
        startTime: Long,
        endTime: Long,
        success: (clipFilePath: String, fileSize: Int) -> Unit,
        fail: (message: String, errCode: Int) -> Unit
    ): String? {
        // get request height,width according definition 
        val requestW: Int
        val requestH: Int
        // Boxes are landscape, with width as the long side; unknown levels fall back to 1280x720,
        // though clipVideo already rejects them.
        when (level) {
            VideoLevel.Level_480_854_1572.level -> {
                requestW = 854
                requestH = 480
            }
            VideoLevel.Level_540_960_2128.level -> {
                requestW = 960
                requestH = 540
            }
            VideoLevel.Level_720_1280_3145.level -> {
                requestW = 1280
                requestH = 720
            }
            VideoLevel.Level_1080_1920_3500.level -> {
                requestW = 1920
                requestH = 1080
            }
            else -> {
                requestW = 1280
                requestH = 720
            }
        }
        val videoResolution = getVideoResolution(context, srcPath)
        // A width or height of zero or less means the resolution could not be read.
        if (videoResolution.width <= 0 || videoResolution.height <= 0) {
            L.e(TAG, "clipVideo, get video resolution fail")
            fail.invoke("get video resolution fail", 3)
            return null
        }

        val sourceUri = Uri.parse(srcPath)
        // Each call gets a fresh id. The listener callbacks receive it, and it is given back to
        // the caller, as cancelClipVideo needs this same id.
        val requestId = UUID.randomUUID().toString()
        // MediaRange takes microseconds, so a start of 1500 ms becomes 1500000.
        val videoRange = MediaRange(
            TimeUnit.MILLISECONDS.toMicros(startTime),
            TimeUnit.MILLISECONDS.toMicros(endTime)
        )
        // The range trims the source, and metadata is stripped from the output.
        val options = TransformationOptions.Builder()
            .setSourceMediaRange(videoRange)
            .setRemoveMetadata(true).build()
        // calculate real destination height,width
        val realReqW: Int
        val realReqH: Int
        // A portrait source swaps the box, so a 1080x1920 video at level 2 is fitted into 540x960
        // rather than 960x540.
        if (videoResolution.width < videoResolution.height) {
            realReqW = requestH
            realReqH = requestW
        } else {
            realReqW = requestW
            realReqH = requestH
        }
        val dstW: Int
        val dstH: Int
        // A source that already fits the box keeps its own size and skips the alignment below.
        if (videoResolution.width <= realReqW && videoResolution.height <= realReqH) {
            dstW = videoResolution.width
            dstH = videoResolution.height
        } else {
            // Scaling by the smaller factor keeps the aspect ratio and keeps both sides inside the
            // box. Example: 1366x768 at level 1 gives factors of about 0.6252 and 0.625; 0.625
            // wins, so 853.75 rounds to 854 and aligns down to 852, and 768 becomes 480.
            val factorW = realReqW.toFloat() / videoResolution.width
            val factorH = realReqH.toFloat() / videoResolution.height
            val scaleFactor = min(factorW, factorH)
            // encoder requirement: align to a multiple of 4
            dstW = (Math.round(videoResolution.width * scaleFactor) / 4 * 4)
            dstH = (Math.round(videoResolution.height * scaleFactor) / 4 * 4)
        }
        val dstBitrate = getVideoBitrate(dstW, dstH)
        L.i(
            TAG,
            "clipVideo, requestW=${realReqW},requestH=${realReqH},dstW=${dstW},dstH=${dstH},videoW=${videoResolution.width},videoH=${videoResolution.height},dstBitrate=${dstBitrate}"
        )
        // according to src width,height calculate destination target
        val targetVideoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, dstW, dstH).apply {
            setInteger(MediaFormat.KEY_BIT_RATE, dstBitrate)
            // Every level uses 30 fps and a key frame every 5 seconds, since i-frame-interval is
            // measured in seconds.
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            setInteger("i-frame-interval", 5)
        }
        // requestId ties the listener callbacks below to this call.
        mediaTransformer?.transform(requestId, sourceUri, targetVideoFilePath, targetVideoFormat, null,
            object : TransformationListener {
                override fun onStarted(id: String) {
                    L.i(TAG, "clipVideo ${id}, start")
                }

                // Progress is ignored, so callers get no intermediate updates.
                override fun onProgress(id: String, progress: Float) {
                }

                override fun onCompleted(
                    id: String,
                    trackTransformationInfos: MutableList<TrackTransformationInfo>?
                ) {
                    L.i(TAG, "clipVideo ${id}, complete success")
                    // The size argument is always 0. The path is the one chosen in clipVideo,
                    // which is empty if makeFilePath returned null.
                    success.invoke(targetVideoFilePath, 0)
                }

                override fun onCancelled(
                    id: String,
                    trackTransformationInfos: MutableList<TrackTransformationInfo>?
                ) {
                    // Cancellation only logs; neither lambda is called.
                    L.i(TAG, "clipVideo ${id}, cancel")
                }

                override fun onError(
                    id: String,
                    cause: Throwable?,
                    trackTransformationInfos: MutableList<TrackTransformationInfo>?
                ) {
                    L.i(TAG, "clipVideo ${id}, error,${cause}")
                    // The cause's string form is appended to the message and sent with code 2.
                    fail.invoke("transcoding error,${cause}", 2)
                }
            }, options
        )
        return requestId
    }
}
