/*
 * Downloads a URL to a file in the app cache and hands the file to callbacks, reusing an earlier
 * download already at the same path. The path is derived from the URL, so a cache hit returns at
 * once on the calling thread. A miss runs an asynchronous OkHttp call whose success or fail
 * callback runs on OkHttp's callback thread. Bytes go to a temporary file that is renamed into
 * place only after the whole body is written.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.Context
import android.webkit.URLUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.Request
import okhttp3.Response
import okio.ByteString.Companion.encodeUtf8

class DownloadHelper(private val context: Context) {

    /**
     * The path is the cache directory, then an MD5 hex of the URL without its query, then the file
     * name URLUtil guesses from the full URL, joined with no separator between key and name.
     */
    private fun getDownloadPath(url: String): String {
        return "${getDownloadCacheDir(context)}/${key(url)}${URLUtil.guessFileName(url, null, null)}"
    }

    private fun key(url: String): String {
        var urlRef = url
        val index = urlRef.indexOf("?")
        // Only a '?' after the first character starts a query, and dropping it makes "…/a.png?t=1"
        // and "…/a.png?t=2" hash to the same key.
        if (index > 0) {
            val tempUrl = urlRef.substring(0, index)
            urlRef = tempUrl
        }
        return urlRef.encodeUtf8().md5().hex()
    }

    private fun getDownloadCacheDir(context: Context): String {
        return File(
            "${context.applicationContext.cacheDir.absolutePath}${File.separator}TUNIImagePicker"
        ).run {
            // The directory is created on demand so the FileOutputStream in downloadFile has
            // somewhere to write its temporary file.
            if (!exists()) {
                mkdirs()
            }
            absolutePath
        }
    }

    fun downloadFile(url: String, success: ((File) -> Unit)?, fail: (() -> Unit)?) {
        val downloadFile = File(getDownloadPath(url))
        if (downloadFile.exists()) {
            success?.invoke(downloadFile)
            return
        }
        val request = Request.Builder()
            .url(url)
            .addHeader("Connection", "close")
            .build()
        val call = ThingSmartNetWork.getOkHttpClient().newCall(request)
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {
                e.printStackTrace()
                downloadFile.delete()
                fail?.invoke()

                L.i(TAG, "download failed")
            }

            override fun onResponse(call: okhttp3.Call, response: Response) {
                // A non-success response writes nothing and calls fail.
                if (!response.isSuccessful) {
                    response.close()
                    fail?.invoke()
                    return
                }

                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                val buf = ByteArray(2048)
                var len: Int
                // Written under a temporary name and renamed when complete, so the exists check
                // above never takes a partial file.
                val partFile = File(downloadFile.path + ".tmp")
                try {
                    inputStream = response.body!!.byteStream()
                    fos = FileOutputStream(partFile)
                    // Copies in 2048-byte chunks, with len carrying each read count so only the
                    // bytes actually read are written.
                    while (inputStream.read(buf).also { len = it } != -1) {
                        fos.write(buf, 0, len)
                    }
                    fos.flush()
                    fos.close()
                    // renameTo reports failure only by returning false, so it is turned into an
                    // exception to reach the cleanup and fail path below.
                    if (!partFile.renameTo(downloadFile)) {
                        throw java.io.IOException("rename download file failed")
                    }
                    // Runs on the OkHttp callback thread, before the input stream is closed in
                    // finally.
                    success?.invoke(downloadFile)
                    L.i(TAG, "download success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    partFile.delete()
                    fail?.invoke()
                    L.i(TAG, "download failed : ${e.message}")
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: java.io.IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: java.io.IOException) {
                    }
                }
            }
        })
    }

    companion object {
        private const val TAG = "DownloadHelper"
    }
}
