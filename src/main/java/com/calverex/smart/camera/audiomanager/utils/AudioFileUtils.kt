/*
 * Manages the app-cache folders used for audio and reads basic facts about audio files. Each
 * directory getter builds a path under the application cache directory and creates the folder when
 * it is missing. The size and clear helpers use the same getters, so calling them also creates any
 * absent folder. Sizes are summed in bytes and shown as a short KB or M string, durations come
 * from MediaMetadataRetriever, and MIME types come from the file extension.
 */
package com.calverex.smart.camera.audiomanager.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import com.calverex.smart.android.common.utils.FileUtil
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.text.DecimalFormat

object AudioFileUtils {
    /**
     * Holds the value of the duration metadata key, in milliseconds, or 0 when that key is absent.
     */
    data class AudioFileInfoData(var durationMillis: Long = 0L)

    private const val TAG = "AudioFileUtils"
    private const val ENCRYPTION_DIR = "ipcAudio/encryption"
    private const val DOWNLOAD_DIR = "ipcAudio/download"
    private const val RECORDER_DIR = "ipcAudio/recorder"

    /**
     * Creates the folder and any missing parents on first use, then returns its absolute path.
     */
    fun getEncryptionCacheDir(context: Context): String {
        val internalCacheDir = context.applicationContext.cacheDir.absolutePath
        val finalCacheDir = File(internalCacheDir + File.separator + ENCRYPTION_DIR)
        if (!finalCacheDir.exists())
            finalCacheDir.mkdirs()
        return finalCacheDir.absolutePath
    }

    fun getDownloadCacheDir(context: Context): String {
        val internalCacheDir = context.applicationContext.cacheDir.absolutePath
        val finalCacheDir = File(internalCacheDir + File.separator + DOWNLOAD_DIR)
        if (!finalCacheDir.exists())
            finalCacheDir.mkdirs()
        return finalCacheDir.absolutePath
    }

    fun getRecorderDir(context: Context): String {
        val internalCacheDir = context.applicationContext.cacheDir.absolutePath
        val finalCacheDir = File("$internalCacheDir${File.separator}$RECORDER_DIR")
        if (!finalCacheDir.exists())
            finalCacheDir.mkdirs()
        return finalCacheDir.absolutePath
    }


    /**
     * Sums the byte totals of all three audio folders and formats the total once, so the result is
     * one figure for the whole cache.
     */
    @Throws(Exception::class)
    fun getCacheDirSize(context: Context): String {
        var tempCacheSize: Long = 0
        for (cacheDir in getCacheDirArray(context)) {
            tempCacheSize += getFolderSize(cacheDir)
        }
        return formatFileSize(tempCacheSize)
    }

    @Throws(Exception::class)
    fun getCacheDirSize(dir: String): String {
        val tempCacheSize = getFolderSize(File(dir))
        return formatFileSize(tempCacheSize)
    }

    fun clearCache(context: Context) {
        for (cacheDir in getCacheDirArray(context)) {
            FileUtil.delete(cacheDir)
        }
    }

    private fun getCacheDirArray(context: Context) = arrayOf(
        File(getEncryptionCacheDir(context)),
        File(getDownloadCacheDir(context)),
        File(getRecorderDir(context)),
    )

    /**
     * Walks the tree depth-first. Files add their length in bytes, and directories add the result
     * of a recursive call, so files are counted at every depth.
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        val fileList = file.listFiles()
        for (i in fileList.indices) {
            // 如果下面还有文件
            size = if (fileList[i].isDirectory) {
                size + getFolderSize(fileList[i])
            } else {
                size + fileList[i].length()
            }
        }
        return size
    }

    /**
     * Sizes under one mebibyte are shown in KB, larger ones in M, with up to two decimals. For
     * example, 1536 bytes gives m ≈ 0.0015 and then 1.5KB, while 2621440 bytes gives m = 2.5 and
     * 2.5M.
     */
    private fun formatFileSize(fileLength: Long): String {
        var fileSize: String
        val df = DecimalFormat("###.##")
        val m = fileLength.toFloat() / 1024.0f / 1024.0f
        fileSize = if (m < 1) {
            val k = fileLength.toFloat() / 1024.0f
            df.format(k.toDouble()).toString() + "KB"
        } else {
            df.format(m.toDouble()).toString() + "M"
        }
        return fileSize
    }

    /**
     * release runs in finally, so the retriever is freed even when setDataSource throws, and that
     * exception then leaves this method.
     */
    fun getAudioFileInformation(filePath: String?): AudioFileInfoData {
        val mmr = MediaMetadataRetriever()
        val duration = try {
            mmr.setDataSource(filePath)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
        } finally {
            mmr.release()
        }
        //获取音频时长
        L.i("AudioPlayer", "getAudioFileInformation duration is $duration")
        return AudioFileInfoData(duration.toLong())
    }

    /**
     * The extension comes from the full path. When there is no extension or no mapped type, the
     * result is an empty string.
     */
    fun getMimeType(file: File): String {
        var type = ""
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
        }
        L.i(TAG, "type:$type")
        return type
    }
}
