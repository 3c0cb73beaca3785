package com.calverex.smart.ipc.messagecenter.utils

import android.content.Context
import android.content.Intent
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * Shares a camera message's media through the phone's share sheet: the media is first cached as a
 * file of the camera cache (CACHE_PATH), unless it is there already.
 */
object ShareUtil {
    const val TAG = "ShareUtil"

    /**
     * @param mediaFileName the cached file's name in CACHE_PATH
     * @param cache caches the media into that file and calls onSuc when done
     * @param isPhoto a picture (else a video)
     * @param statusCallback told when the media's download begins
     * @param shareCallback told when the file can't be shared
     */
    @JvmOverloads
    fun shareCameraMedia(
        context: Context,
        mediaFileName: String,
        cache: (ICameraMediaCallback.CacheCallback) -> Unit,
        isPhoto: Boolean,
        statusCallback: ICameraMediaCallback.ShareStatusCallback?,
        shareCallback: ICameraMediaCallback.DownloadCallback? = null
    ) {
        val cacheFile = File(IPCCameraUtils.CACHE_PATH, mediaFileName)
        if (cacheFile.exists()) {
            share(context, cacheFile.absolutePath, isPhoto, shareCallback)
            return
        }
        statusCallback?.onStartDownload()
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            cache(object : ICameraMediaCallback.CacheCallback {
                override fun onSuc() {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ share(context, cacheFile.absolutePath, isPhoto, shareCallback) }) {}
    }

    /** Opens the share sheet for a local file; the callback is told the file or why it can't be shared. */
    fun share(context: Context, path: String, isPhoto: Boolean, callback: ICameraMediaCallback.DownloadCallback?) {
        val file = File(path)
        if (!file.exists()) {
            L.e(TAG, "no file to share: $path")
            callback?.onFailed("file not found")
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType(if (isPhoto) "image/*" else "video/*")
            .putExtra(Intent.EXTRA_STREAM, ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, null)
        if (context !is android.app.Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
        callback?.onSuccess(path)
    }
}
