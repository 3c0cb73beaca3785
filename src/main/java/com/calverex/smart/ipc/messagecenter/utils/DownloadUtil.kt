package com.calverex.smart.ipc.messagecenter.utils

import android.content.Context
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MediaScannerUtils
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.ipc.camera.ui.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

object DownloadUtil {
    const val TAG = "DownloadUtil"

    /**
     * download media and add it to the album
     * @param mediaFileName local save name
     * @param savePath save directory
     * @param cache caches the media to a local file and calls onSuc when done
     * @param isPhoto is photo or not
     * @param statusCallback execution status (start download)
     * @param resCallback download call result
     */
    @JvmOverloads
    fun downloadCameraMedia(
        context: Context,
        mediaFileName: String,
        savePath: String,
        cache: (ICameraMediaCallback.CacheCallback) -> Unit,
        isPhoto: Boolean,
        statusCallback: ICameraMediaCallback.ShareStatusCallback?,
        resCallback: ICameraMediaCallback.DownloadCallback? = null
    ) {
        // When the permission request returns false the method stops here without calling
        // resCallback or showing a toast.
        if (!PermissionUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            return
        }
        // Without storage permission the failure goes to resCallback if one is given, otherwise
        // the user sees a toast.
        if (!PermissionUtils.hasStoragePermission()) {
            if (resCallback != null) {
                resCallback.onFailed("no permission")
            } else {
                CameraToastUtil.shortToast(context, R.string.pps_not_storage)
            }
            return
        }

        val saveFile =File(savePath, mediaFileName)
        val mediaScannerUtils = MediaScannerUtils(context)
        // An existing file skips the download and statusCallback, and resCallback receives the
        // path of the existing media file.
        val mediaFileExists = mediaScannerUtils.checkMediaFileExists(saveFile, isPhoto)
        if (mediaFileExists) {
            L.d(TAG, "mediaFile exists")
            if (resCallback != null) {
                resCallback.onSuccess(saveFile.absolutePath)
            } else {
                CameraToastUtil.shortToast(context, context.getString(R.string.ipc_save_photo_reminder))
            }
            return
        }
        statusCallback?.onStartDownload()

        // The stream emits only when cache calls onSuc and never emits an error, so a cache that
        // never finishes produces no result callback.
        Observable.create { emitter: ObservableEmitter<Boolean?> ->
            cache(object : ICameraMediaCallback.CacheCallback {
                override fun onSuc() {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread()) // 指定被观察者在主线程执行订阅的开始
            .observeOn(AndroidSchedulers.mainThread()) // 指定观察者在主线程处理事情
            .subscribe(
                //onNext
                { output ->
                    val mediaFilePath = MediaScannerUtils(context).notifyAlbum(
                        saveFile.absolutePath,
                        if (isPhoto) "image/jpg" else "video/mp4"
                    )
                    // Here resCallback gets the path returned by notifyAlbum.
                    if(resCallback != null){
                        resCallback.onSuccess(mediaFilePath)
                    }else{
                        CameraToastUtil.shortToast(context, context.getString(R.string.ipc_save_photo_reminder))
                    }
                }
            ){}
    }

}
