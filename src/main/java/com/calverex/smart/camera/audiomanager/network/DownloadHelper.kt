/*
 * Downloads a URL into a per-URL .wav file in the audio download cache and reports progress,
 * success or failure on the main thread. Each URL is keyed by the MD5 hex of its part before '?',
 * and a file already on disk is reused. Otherwise the three callbacks are stored in maps under
 * that key before an OkHttp call is enqueued. The response is streamed to a .tmp file that is
 * renamed when complete. success and fail post to the main handler, invoke the stored callback and
 * remove the key's call, success and fail entries.
 */
package com.calverex.smart.camera.audiomanager.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.ByteString.Companion.encodeUtf8

/**
 * Download helper
 */
class DownloadHelper(private val context: Context) {

    companion object {
        const val TAG = "DownloadHelper"
    }

    /**
     * An entry here marks a download in flight for that key; success and fail remove it on the
     * main thread.
     */
    private val mCallMap = mutableMapOf<String, Call>()
    private val mSuccessMap = mutableMapOf<String, (String) -> Unit>()
    private val mFailMap = mutableMapOf<String, (String, Int) -> Unit>()
    private val mProgressMap = mutableMapOf<String, (Float) -> Unit>()

    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Download, if have downloaded, callback success immediately
     *
     * @param url Download url
     * @param progress Download progress, ranging :0~1
     * @param success Download success, parameter is downloaded file path
     * @param fail Download failed, includes fail msg and err code
     */
    fun download(
        url: String?,
        progress: (progress: Float) -> Unit,
        success: (String) -> Unit,
        fail: (String, Int) -> Unit
    ) {
        if (url.isNullOrEmpty()) {
            L.i(TAG, "download invoke fail")
            fail.invoke("url is null", -1)
            return
        }
        // A url naming an existing local file is returned unchanged, with no key or download.
        if (File(url).exists()) {
            success(url)
            return
        }
        L.i(TAG, "url:" + url)
        val key = key(url)
        val downloadPath = getDownloadPath(key)
        // Only the final renamed file counts; a leftover .tmp file does not.
        if (hasDownloaded(key)) {
            success(downloadPath)
            return
        }
        // The earlier caller is told it failed, but the running call keeps going and will report
        // to the callbacks stored next.
        if (mCallMap[key] != null) {
            mFailMap[key]?.invoke("Download was interrupted by repeated requests", -1)
            // Set the callback to the newly joined callback
            mSuccessMap[key] = success
            mProgressMap[key] = progress
            mFailMap[key] = fail
            return
        }
        mSuccessMap[key] = success
        mProgressMap[key] = progress
        mFailMap[key] = fail
        downloadFile(url, downloadPath)
    }

    /**
     * Cancel download
     */
    fun cancelDownload(url: String?) {
        if (url == null) return
        val key = key(url)
        // A cancelled call ends in onFailure or in a read exception inside onResponse, and both go
        // through fail, which deletes the .tmp file and clears the key.
        mCallMap[key]?.cancel()
    }

    fun onDestroy() {
        // The cancelled calls still post fail, so fail callbacks can run after this returns.
        mCallMap.values.forEach {
            it.cancel()
        }
        mCallMap.clear()
    }

    /**
     * Check url file was downloaded
     */
    fun hasCache(url: String?): Boolean {
        if (url == null) return false
        val key = key(url)
        return hasDownloaded(key)
    }

    /**
     * Get local file path of the download
     */
    private fun getDownloadPath(key: String): String {
        // For example, the path is the cache directory, a slash, 32 hex characters and .wav.
        return AudioFileUtils.getDownloadCacheDir(context) + "/" + key + ".wav"
    }

    /**
     * Check url file was downloaded
     */
    private fun hasDownloaded(key: String): Boolean {
        val downloadPath = getDownloadPath(key)
        val file = File(downloadPath)
        return file.exists()
    }

    /**
     * Get unique string for url
     */
    private fun key(url: String): String {
        var keyUrl = url
        val index = keyUrl.indexOf("?")
        // The test is index > 0, so a '?' at position 0 is kept. For example, a.wav?t=1 and
        // a.wav?t=2 share one key and so one cache file.
        if (index > 0) {
            keyUrl = keyUrl.substring(0, index)
        }
        L.i(TAG, "key url:$keyUrl")
        return keyUrl.encodeUtf8().md5().hex()
    }

    private fun downloadFile(url: String, downloadPath: String) {
        val key = key(url)
        val request = Request.Builder()
            .url(url)
            .addHeader("Connection", "close")
            .build()
        val call = ThingSmartNetWork.getOkHttpClient().newCall(request)
        // The call is stored before enqueue, so cancelDownload and the repeated-request check see
        // it at once.
        mCallMap[key] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                L.i(TAG, "download failed")
                fail(key, "download failed", -1)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    fail(key, response.message, response.code)
                    return
                }
                var inputStream: InputStream? = null
                val buf = ByteArray(2048)
                var sum: Long = 0
                var fos: FileOutputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    val total = response.body!!.contentLength()
                    // Writing goes to a .tmp file, so a partial download never satisfies
                    // hasDownloaded.
                    val file = File("$downloadPath.tmp")
                    fos = FileOutputStream(file)
                    var len: Int
                    while ((inputStream.read(buf).also { len = it }) != -1) {
                        fos.write(buf, 0, len)
                        sum += len.toLong()
                        // When the length is unknown (-1) or zero, no progress is posted.
                        // Otherwise progress is posted per read chunk of up to 2048 bytes, for
                        // example 1024 of 4096 bytes posts 0.25.
                        if (total <= 0) continue
                        val progress = sum / total.toFloat()
                        L.i(TAG, "progress: $progress")
                        mMainHandler.post {
                            // The map is read when the post runs, so a caller who took over the
                            // key receives the progress.
                            mProgressMap[key]?.invoke(progress)
                        }
                    }
                    // save
                    fos.flush()
                    fos.close()
                    // A failed rename is thrown so the catch reports it through fail.
                    if (!file.renameTo(File(downloadPath))) {
                        throw IOException("rename download file failed")
                    }
                    L.i(TAG, "download success")
                    success(key, downloadPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    L.i(TAG, "download failed : " + e.message)
                    fail(key, e.message ?: "write file throw exception", -1)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
    }

    /**
     * Callback download success
     */
    private fun success(key: String, downloadPath: String) {
        mMainHandler.post {
            // The callback runs before the key's entries are removed, on the main thread like
            // every map write after download starts.
            mSuccessMap[key]?.invoke(downloadPath)
            mCallMap.remove(key)
            mSuccessMap.remove(key)
            mFailMap.remove(key)
        }
    }

    /**
     * Callback download fail
     */
    private fun fail(key: String, errMsg: String, errCode: Int) {
        mMainHandler.post {
            // delete download file
            val result = File(getDownloadPath(key) + ".tmp").delete()
            L.i(TAG, "download fail, delete download file:$result")
            mFailMap[key]?.invoke(errMsg, errCode)
            mCallMap.remove(key)
            mSuccessMap.remove(key)
            mFailMap.remove(key)
        }
    }
}
