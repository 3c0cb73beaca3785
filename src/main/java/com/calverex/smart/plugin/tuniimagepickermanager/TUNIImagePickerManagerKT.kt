/*
 * Answers media requests from a plugin channel: image info, video metadata, and saving a video to
 * the photo album. Image requests accept an existing local path, a file or content URI, or a valid
 * remote URL. A remote URL is downloaded through a lazily built helper, and the local copy is then
 * read by the same companion function used for local images. Video info and saving work only on
 * files that already exist on disk. Errors go to the fail callback with a plugin error code and
 * message, and the method then returns without calling success.
 */
package com.calverex.smart.plugin.tuniimagepickermanager

import android.content.ContentResolver
import android.content.Context
import android.media.MediaExtractor
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.album.extend.duration
import com.calverex.smart.album.extend.mimeType
import com.calverex.smart.album.utils.AlbumUtils
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.extend.imageOrientation
import com.calverex.smart.plugin.tuniimagepickermanager.extend.imageSize
import com.calverex.smart.plugin.tuniimagepickermanager.extend.mimeType
import com.calverex.smart.plugin.tuniimagepickermanager.utils.DownloadHelper
import java.io.File

/**
 * The context is shared by every URI lookup, the download helper and the album write.
 */
class TUNIImagePickerManagerKT(internal val context: Context) {

    /**
     * Lazy, so the helper is only created once an image actually has to be downloaded.
     */
    private val mDownloadHelper: DownloadHelper by lazy {
        DownloadHelper(context)
    }

    fun getImageInfo(
        params: GetImageInfoParams,
        success: ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>>?,
        fail: (TUNIPluginError, String) -> Unit) {
        // An empty or null src is rejected before any parsing.
        if (TextUtils.isEmpty(params.src)) {
            fail(TUNIPluginError.INCORRECT_PARAM, "param src is empty:${params.src}")
            return
        }
        val uri = Uri.parse(params.src)
        val file = File(params.src)
        val isFileScheme = file.exists()
        val uriScheme = if (isFileScheme) {
            Uri.fromFile(file)
        } else {
            uri
        }
        when (uriScheme.scheme) {
            ContentResolver.SCHEME_FILE,
            ContentResolver.SCHEME_CONTENT -> {
                TUNIResultUtil.success(success, getImageInfoWithUri(context, uriScheme))
            }

            else -> {
                // Any other scheme, or none, must form a valid URL. For example, "abc.jpg" that
                // does not exist locally fails here.
                if (!URLUtil.isValidUrl(params.src)) {
                    fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARSE_ERROR, "url is invalid:$uri")
                    return
                }
                val uriValue = uriScheme.toString()
                // The image is read from the downloaded file inside the callback, so success or
                // fail comes through the helper's callbacks rather than before this method
                // returns.
                mDownloadHelper.downloadFile(uriValue,
                    {
                        val fileScheme = Uri.fromFile(it)
                        TUNIResultUtil.success(success, getImageInfoWithUri(context, fileScheme))
                    },
                    {
                        fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARSE_ERROR, "download file failed:$uri")
                    }
                )
            }
        }
    }

    fun getVideoInfo(
        params: GetVideoInfoParams,
        success: (VideoInfoCB) -> Unit,
        fail: (TUNIPluginError, String) -> Unit) {
        // Only existing local paths are accepted here; unlike getImageInfo there is no URI or
        // download handling.
        val file = File(params.src)
        if (!file.exists()) {
            fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID, "file is not exists")
            return
        }
        val uri = Uri.fromFile(file)
        val result = VideoInfoCB()
        val videoMetaData = getVideoMetaData(file.absolutePath)
        result.apply {
            width = videoMetaData.width.toFloat()
            height = videoMetaData.height.toFloat()
            orientation = uri.imageOrientation(context)
            // Keeps the subtype after the last slash, so "video/mp4" becomes "mp4".
            type = uri.mimeType(context).split('/').last()
            // Dividing by 1000 gives duration in seconds.
            duration = file.duration().toFloat() / 1000
            size = getFileSizeKB(file.absolutePath).toLong()
            fps = videoMetaData.frameRate.toFloat()
            // Size is in KB, so multiplying by 8 gives kilobits per second: 2048 KB over 4 s gives
            // 4096. A zero duration yields 0 instead of dividing by zero.
            bitrate = if (duration > 0) size * 8 / duration else 0F
        }
        success(result)
    }

    fun saveVideoToPhotosAlbum(
        params: SaveVideoParams,
        success: (String) -> Unit,
        fail: (TUNIPluginError, String) -> Unit) {
        val file = File(params.filePath)
        if (!file.exists()) {
            fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID, "file is not exists")
            return
        }
        val albumPath = AlbumUtils.saveToAlbum(context, params.filePath, file.mimeType(context), false, params.modifyCreationDate)
        // A null album path is turned into an empty string, so success is still invoked.
        success.invoke(albumPath ?: "")
    }

    companion object {
        /**
         * Kept in the companion so the download callback and local reads share one routine;
         * imageSize is indexed as width at 0 and height at 1.
         */
        fun getImageInfoWithUri(context: Context, uri: Uri): ImageInfoCB {
            val result = ImageInfoCB()
            val size = uri.imageSize(context)
            result.apply {
                width = size[0].toFloat()
                height = size[1].toFloat()
                orientation = uri.imageOrientation(context)
                type = uri.mimeType(context).split('/').last()
            }
            return result
        }
    }

    /**
     * Size of the file at [path] in KB, or 0 if it is missing or not a file.
     * */
    private fun getFileSizeKB(path: String?): Float {
        if (TextUtils.isEmpty(path)) {
            return 0F
        }
        try {
            val f = File(path!!)
            if (f.exists() && f.isFile) {
                // Converts bytes to KB as a fraction, so 1536 bytes gives 1.5. Any exception is
                // printed and 0 is returned.
                return (f.length() / 1024.0).toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0F
    }

    private fun getVideoMetaData(src: String): VideoMetaData {
        val extractor = MediaExtractor()
        extractor.setDataSource(src)
        // Picks the first track whose MIME type starts with "video/", and falls back to track 0
        // when none matches.
        val mediaFormat = extractor.getTrackFormat((0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString("mime")?.startsWith("video/") == true
        } ?: 0)
        extractor.release()
        return if (mediaFormat.containsKey("frame-rate")) {
            val frameRate: Int = mediaFormat.getInteger("frame-rate")
            // Integer division drops partial seconds before multiplying: 2.9 s at 30 fps gives 2 ×
            // 30 = 60 frames.
            val frames: Long = (mediaFormat.getLong("durationUs") / 1000000 * frameRate)
            VideoMetaData(
                mediaFormat.getInteger("width"),
                mediaFormat.getInteger("height"),
                frames,
                frameRate
            )
        } else {
            // Without a "frame-rate" key, only width and height are passed.
            VideoMetaData(
                mediaFormat.getInteger("width"),
                mediaFormat.getInteger("height")
            )
        }
    }
}
