package com.calverex.smart.ipc.localphotovideo.model

import android.content.Context
import android.media.ThumbnailUtils
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.ThingCameraEngine
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.utils.BitmapUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.ipc.localphotovideo.utils.LoadOriginImgCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class LocalAlbumContentModel(
    ctx: Context,
    handler: SafeHandler,
    devId: String,
    albumName: String,
) : AbsLocalAlbumModel(ctx, handler, devId, albumName), ILocalAlbumContentModel {

    private val mTools = DeviceLocalAlbumTools()

    /**
     * Per-device local folders for thumbnails, full-size originals and video covers; file names
     * are appended directly with string templates, so each value is used as a path prefix.
     */
    internal val thumbnailPath = IPCCameraUtils.drivingRecorderThumbnailPath(devId)
    internal val originPath = IPCCameraUtils.drivingRecorderOriginPath(devId)
    internal val coverPath = IPCCameraUtils.drivingRecorderVideoCoverPath(devId)

    /**
     * The play, pause, resume and download calls below all go through this camera instance.
     */
    override fun getP2PCamera(): IThingSmartCameraP2P<Any> = mThingSmartCamera

    /**
     * Only non-empty messages are forwarded, as result code 116; an empty message is dropped
     * silently.
     */
    override fun onError(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            resultError(116, null, msg)
        }
    }

    override fun onDestroy() {

    }

    init {
        // Registers this model as the callback of its DeviceLocalAlbumTools instance, so the tools
        // can report back to it.
        mTools.setCallback(this)
    }

    /**
     * The success and failure listeners passed here are posted through mHandler. When mHandler is
     * null, the caller is never notified, but the result codes are still reported.
     */
    override fun startPlayAlbumFile(
        bean: MediaContentBean, callBack: OperationDelegateCallBack,
        finishCallBack: OperationDelegateCallBack,
    ) {
        // The Observable never emits items; it only wraps the P2P check and the playback request
        // so they are subscribed on an io thread.
        Observable.create<Boolean> {
            // Without a connection, the caller gets onFailure(0, 0, errCode) and the stream
            // completes before any playback request is sent.
            checkP2PState { isConnect, errCode ->
                if (!isConnect) {
                    mHandler?.post { callBack.onFailure(0, 0, errCode) }
                    it.onComplete()
                    return@checkP2PState
                }

                L.d(TAG, "startPlayAlbumFile  thread ${Thread.currentThread().name}")
                // The first listener answers the start request and reports code 122 or 123. The
                // second listener answers the end of playback and reports code 124 or 125. Both
                // listeners complete the same emitter. RxJava ignores any completion after the
                // first, so the later listener still posts to finishCallBack.
                getP2PCamera().startPlayAlbumFile(bean.startTime, albumName, bean.filename, false,
                    object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            resultSuccess(122, null)
                            mHandler?.post { callBack.onSuccess(sessionId, requestId, data) }
                            it.onComplete()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resultError(123, errCode.toString(), errCode.toString())
                            mHandler?.post { callBack.onFailure(sessionId, requestId, errCode) }
                            it.onComplete()
                        }
                    },
                    object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            resultSuccess(124, null)
                            mHandler?.post { finishCallBack.onSuccess(sessionId, requestId, data) }
                            it.onComplete()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resultError(125, errCode.toString(), errCode.toString())
                            mHandler?.post {
                                finishCallBack.onFailure(sessionId, requestId, errCode)
                            }
                            it.onComplete()
                        }
                    })
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()

    }

    /**
     * Follows the same pattern as startPlayAlbumFile: check the P2P link first, then forward the
     * camera's answer to callBack on mHandler. No result codes are reported here.
     */
    override fun stopPlayAlbumFile(callBack: OperationDelegateCallBack) {

        Observable.create<Boolean> {
            checkP2PState { isConnect, errCode ->
                if (!isConnect) {
                    mHandler?.post { callBack.onFailure(0, 0, errCode) }
                    it.onComplete()
                    return@checkP2PState
                }

                L.d(TAG, "stopPlayAlbumFile  thread ${Thread.currentThread().name}")
                getP2PCamera().stopPlayAlbumFile(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        mHandler?.post { callBack.onSuccess(sessionId, requestId, data) }
                        it.onComplete()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mHandler?.post { callBack.onFailure(sessionId, requestId, errCode) }
                        it.onComplete()
                    }
                })
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Same flow as stopPlayAlbumFile, with the pause request sent to the camera.
     */
    override fun pausePlayAlbumFile(callBack: OperationDelegateCallBack) {

        Observable.create<Boolean> {
            checkP2PState { isConnect, errCode ->
                if (!isConnect) {
                    mHandler?.post { callBack.onFailure(0, 0, errCode) }
                    it.onComplete()
                    return@checkP2PState
                }

                L.d(TAG, "pausePlayAlbumFile  thread ${Thread.currentThread().name}")
                getP2PCamera().pausePlayAlbumFile(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        mHandler?.post { callBack.onSuccess(sessionId, requestId, data) }
                        it.onComplete()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mHandler?.post { callBack.onFailure(sessionId, requestId, errCode) }
                        it.onComplete()
                    }
                })
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Same flow as stopPlayAlbumFile, with the resume request sent to the camera.
     */
    override fun resumePlayAlbumFile(callBack: OperationDelegateCallBack) {

        Observable.create<Boolean> {
            checkP2PState { isConnect, errCode ->
                if (!isConnect) {
                    mHandler?.post { callBack.onFailure(0, 0, errCode) }
                    it.onComplete()
                    return@checkP2PState
                }

                L.d(TAG, "resumePlayAlbumFile  thread ${Thread.currentThread().name}")
                getP2PCamera().resumePlayAlbumFile(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        mHandler?.post { callBack.onSuccess(sessionId, requestId, data) }
                        it.onComplete()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mHandler?.post { callBack.onFailure(sessionId, requestId, errCode) }
                        it.onComplete()
                    }
                })
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Unlike the other playback controls, no P2P connection check is made; stopPreview is sent to
     * the camera straight away.
     */
    override fun stopPreview(callBack: OperationDelegateCallBack) {

        Observable.create<Boolean> {
            L.d(TAG, "stopPreview  thread ${Thread.currentThread().name}")
            getP2PCamera().stopPreview(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    mHandler?.post { callBack.onSuccess(sessionId, requestId, data) }
                    it.onComplete()
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mHandler?.post { callBack.onFailure(sessionId, requestId, errCode) }
                    it.onComplete()
                }
            })
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Deletes one file through the inherited deleteAlbumFiles, which takes a list. deleteFilesSuc
     * is passed in as the action for removing this file's local copies.
     */
    override fun deleteFile(mediaBean: LocalAlbumBean) {
        val files = ArrayList<String>()
        files.add(mediaBean.filename)
        deleteAlbumFiles(files) { this.deleteFilesSuc(mediaBean) }
    }

    /**
     * Removes all three local copies of an album item. The original is keyed by filename. The
     * thumbnail and the cover are both keyed by thumbnailName.
     */
    private fun deleteFilesSuc(item: LocalAlbumBean) {
        val originPath = "$originPath${item.filename}"
        DeviceLocalAlbumTools.deleteLocalFile(originPath)

        val thumbnailPath = "$thumbnailPath${item.thumbnailName}"
        DeviceLocalAlbumTools.deleteLocalFile(thumbnailPath)

        val coverPath = "$coverPath${item.thumbnailName}"
        DeviceLocalAlbumTools.deleteLocalFile(coverPath)
    }

    /**
     * Maps each LoadOriginImgCallback event to a result code: 103 for start, 100 with the percent
     * for progress, 102 for failure, 101 for download done, 104 with the flag for thumbnail shown,
     * and 105 or 106 for the original shown or not. It then subscribes to the photo or video
     * pipeline.
     */
    override fun loadOriginImg(
        albumName: String, ig: DraweeView<GenericDraweeHierarchy>?, bean: MediaContentBean,
    ) {
        L.d(TAG, "loadOriginImg: " + bean.filename)

        val callback = object : LoadOriginImgCallback {
            override fun onDownloadStart() {
                L.i(TAG, "loadOriginImg onStart")
                resultSuccess(103, null)
            }

            override fun onLoading(percent: Int) {
                L.i(TAG, "loadOriginImg onLoading $percent")
                resultSuccess(100, percent)
            }

            override fun onDownloadFailed(errMsg: String) {
                L.i(TAG, "loadOriginImg onFailed $errMsg")
                resultError(102, null, errMsg)
            }

            override fun onDownloadSuc() {
                L.i(TAG, "loadOriginImg onDownloadSuc")
                resultSuccess(101, null)
            }

            override fun onThumbnailShow(isSuc: Boolean) {
                L.i(TAG, "loadOriginImg onThumbnailShow $isSuc")
                resultSuccess(104, isSuc)
            }

            override fun onOriginShow(isSuc: Boolean) {
                L.i(TAG, "loadOriginImg onOriginShow $isSuc")
                if (isSuc) {
                    resultSuccess(105, null)
                } else {
                    resultSuccess(106, null)
                }
            }
        }

        // Videos take the loadVideo path, which ends by showing a cover frame. Photos take the
        // loadPhoto path, which ends by showing the full-size image.
        val observable = if (bean.isVideo) {
            loadVideo(albumName, ig, bean, callback)
        } else {
            loadPhoto(albumName, ig, bean, callback)
        }

        // The subscriber only logs. All progress reaches the UI through the callback's result
        // codes, not through the emitted values.
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                L.i(TAG, "loadOriginImg finish")
            }, {
                L.i(TAG, "loadOriginImg error $it")
            }, {
                L.i(TAG, "loadOriginImg complete")
            })
    }

    /**
     * The pipeline tries the local original first. If that works, the chain stops. Otherwise it
     * shows the thumbnail, downloads the original from the device, and loads the downloaded file.
     * Fresco work is switched to the main thread and the download to io.
     */
    private fun loadPhoto(
        albumName: String, ig: DraweeView<GenericDraweeHierarchy>?, bean: MediaContentBean,
        callback: LoadOriginImgCallback,
    ): Observable<Boolean> {
        val filename = bean.filename
        val originImgPath = "$originPath$filename"
        val exist = File(originImgPath).exists()
        // A local original that exists but fails the image check is deleted first. This makes the
        // Fresco load below fail, so the download path runs instead of showing a broken image.
        if (exist && !DeviceLocalAlbumTools.checkImgAvailable(originImgPath)) {
            L.e("LocalAlbumModel", "exist but err, delete and download: $originImgPath")
            //删除损坏的图片
            val originFile = File(originImgPath)
            if (originFile.exists()) {
                originFile.delete()
            }
        }

        return DeviceLocalAlbumTools.loadImgViaFresco(ig, "$originPath$filename")//加载高清图
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter {
                var result = it
                if (it) {//高清图加载成功，不再继续
                    callback.onOriginShow(true)
                    result = false
                }
                result
            }.observeOn(AndroidSchedulers.mainThread())
            .concatMap {
                // The thumbnail's load result is ignored here. The chain goes on to download
                // either way, and the result only reaches onThumbnailShow below.
                DeviceLocalAlbumTools.loadImgViaFresco(ig, "$thumbnailPath$filename")
            }.observeOn(Schedulers.io())
            .concatMap {
                callback.onThumbnailShow(it)
                // downloadImgFromDevice emits true once, on a successful finish. Any failure ends
                // this chain with an error, so the final origin load does not run.
                downloadImgFromDevice(albumName, filename, callback)
            }.observeOn(AndroidSchedulers.mainThread())
            .concatMap {
                DeviceLocalAlbumTools.loadImgViaFresco(ig, "$originPath$filename")
            }.doOnNext {
                callback.onOriginShow(it)
            }.observeOn(Schedulers.io())
            .doOnComplete {
                // Runs only when the stream completes normally, after a local hit or a download,
                // to rebuild a missing or invalid thumbnail from the original.
                checkThumbnail(bean)
            }
    }

    /**
     * Returns false for a null bean or a missing file. A present file that fails the video check
     * is deleted and reported missing. If that delete fails, the file is still reported as
     * present.
     */
    override fun checkVideoAvailable(bean: MediaContentBean?): Boolean {
        if (bean == null) return false
        val videoP = "$originPath${bean.filename}"
        val videoFile = File(videoP)
        var videoExist = videoFile.exists()
        if (videoExist && !DeviceLocalAlbumTools.checkVideoAvailable(videoP)) {
            if (videoFile.delete()) {
                L.i(TAG, "video file abnormal, delete and download")
                videoExist = false
            }
        }
        return videoExist
    }

    /**
     *加载视频图片
     *
     */
    private fun loadVideo(
        albumName: String, ig: DraweeView<GenericDraweeHierarchy>?, bean: MediaContentBean,
        callback: LoadOriginImgCallback,
    ): Observable<Boolean> {
        // Same check-and-delete step as checkVideoAvailable, so a damaged local video is
        // downloaded again.
        val videoP = "$originPath${bean.filename}"
        val videoFile = File(videoP)
        var videoExist = videoFile.exists()
        if (videoExist && !DeviceLocalAlbumTools.checkVideoAvailable(videoP)) {
            if (videoFile.delete()) {
                L.i(TAG, "video file abnormal, delete and download")
                videoExist = false
            }
        }

        // A valid local video skips both the thumbnail and the download. Observable.just(true)
        // feeds straight into the cover step.
        return if (videoExist) {
            //文件存在 不进行下载了
            Observable.just(true)
        } else {

            // The thumbnail result goes to onThumbnailShow. Whether it loaded or not, the video is
            // then downloaded from the device.
            DeviceLocalAlbumTools.loadImgViaFresco(ig, "$thumbnailPath${bean.thumbnailName}")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .concatMap {
                    // 缩略图加载或者调用失败都去下载视频
                    callback.onThumbnailShow(it)
                    downloadImgFromDevice(albumName, bean.filename, callback)
                }
        }.doOnNext {
            // Makes sure a cover frame exists before the cover is loaded. On the download branch
            // this runs on an io thread.
            checkVideoCover(bean)
        }.observeOn(AndroidSchedulers.mainThread())
            .concatMap {
                // Loads the cover frame, not the video itself. Its success is what onOriginShow
                // reports for a video.
                DeviceLocalAlbumTools.loadImgViaFresco(ig, "$coverPath${bean.thumbnailName}")
            }.doOnNext {
                callback.onOriginShow(it)
                checkThumbnail(bean)
            }
    }

    /**
     * A missing or unreadable cover is regenerated from the local video with genMp4Thumbnail. For
     * non-video beans, nothing is done.
     */
    private fun checkVideoCover(bean: MediaContentBean) {
        val coverPath = "$coverPath${bean.thumbnailName}"
        val coverExist = File(coverPath).exists()
        val checkCoverSuc = DeviceLocalAlbumTools.checkImgAvailable(coverPath)
        if (!coverExist || coverExist && !checkCoverSuc) {
            if (bean.isVideo) {
                ThingCameraEngine.getInstance().genMp4Thumbnail(
                    originPath + bean.filename, coverPath
                )
            }
        }
    }

    /** 下载高清原图 */
    internal fun downloadImgFromDevice(
        albumName: String, originName: String,
        callback: LoadOriginImgCallback?,
    ): Observable<Boolean> {
        // Creates a download stream for one file. It emits true once and then completes on
        // success, or ends with an error on the first failure. The P2P check and the request only
        // run when someone subscribes.
        return Observable.create<Boolean> {
            val downloadFile = ArrayList<String>()
            downloadFile.add(originName)
            // The device expects the file list as JSON, so the single name is wrapped in
            // DownloadAlbumFiledBean2 and serialized with fastjson.
            val jsonFiles = JSON.toJSONString(DownloadAlbumFiledBean2(downloadFile))
            checkP2PState { isConnect, errCode ->
                if (!isConnect) {
                    callback?.onDownloadFailed(errCode.toString())
                    it.onError(Throwable("download failed: $errCode"))
                    return@checkP2PState
                }
                callback?.onDownloadStart()
                // The file is downloaded into originPath, where loadPhoto and loadVideo later look
                // for it by the same name.
                mThingSmartCamera.startDownloadAlbumFile(albumName,
                    originPath, jsonFiles, false,
                    object : OperationDelegateCallBack {
                        // Acceptance of the request is only logged. The stream stays open until
                        // the finish callback reports this file.
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            L.i(TAG, "startDownloadAlbumFile suc")
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            // The isDisposed check keeps a late failure from being sent to a
                            // stream that no longer has a subscriber.
                            if (!it.isDisposed) {
                                callback?.onDownloadFailed(errCode.toString())
                                it.onError(Throwable("download failed: $errCode"))
                            }
                        }
                    },
                    null, object : FileDownLoadProgressCallBack {
                        override fun onProgress(
                            sessionId: Int, requestId: Int, pos: Int,
                            filename: String?, camera: Any?,
                        ) {
                            // pos is passed on unchanged as the percent in onLoading, which
                            // reports it as code 100.
                            callback?.onLoading(pos)
                        }
                    }, object : FileDownloadFinishCallBack {
                        override fun onFinished(
                            sessionId: Int,
                            requestId: Int,
                            filename: String?,
                            index: Int,
                            errCode: Int,
                            camera: Any?,
                        ) {
                            // Only a finish event for the requested name settles the stream:
                            // errCode 0 is success, and any other value is failure.
                            if (originName == (filename)) {
                                if (errCode == 0) {
                                    //下载成功
                                    callback?.onDownloadSuc()
                                    it.onNext(true)
                                    it.onComplete()
                                } else {
                                    //下载失败
                                    if (!it.isDisposed) {
                                        callback?.onDownloadFailed(errCode.toString())
                                        it.onError(Throwable("download failed: $errCode"))
                                    }
                                }
                            } else {
                                // A finish event for another name settles the stream only when
                                // index is -1 and errCode is non-zero; that is treated as a
                                // failure of the whole download. Other foreign events are ignored.
                                if (index == -1) {
                                    if (errCode != 0) {
                                        if (!it.isDisposed) {
                                            callback?.onDownloadFailed(errCode.toString())
                                            it.onError(Throwable("download failed: $errCode"))
                                        }
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Regenerates the thumbnail when it is missing or fails the image check. Videos get a frame
     * from genMp4Thumbnail, and photos are scaled down from the local original.
     */
    internal fun checkThumbnail(bean: MediaContentBean) {
        val filePath = "$thumbnailPath${bean.thumbnailName}"
        val exist = File(filePath).exists()
        val checkThumbSuc = DeviceLocalAlbumTools.checkImgAvailable(filePath)

        if (!exist || exist && !checkThumbSuc) {
            if (bean.isVideo) {
                ThingCameraEngine.getInstance().genMp4Thumbnail(
                    "$originPath${bean.filename}", "$thumbnailPath${bean.thumbnailName}"
                )
            } else {
                DeviceLocalAlbumTools.getBitmapViaFresco("$originPath${bean.filename}") {
                    it?.let {
                        // The longer side is fixed at 480 and the shorter side is scaled to keep
                        // the aspect ratio, using integer division. For example, 1920x1080 gives
                        // 480x270, and 1080x1920 gives 270x480.
                        var width = 480
                        var height = 480
                        if (it.width > it.height) {
                            height = (width * it.height) / it.width
                        } else {
                            width = it.width * height / it.height
                        }

                        // extractThumbnail center-crops to the computed size. The computed size
                        // already keeps the aspect ratio, so this only scales the bitmap.
                        val tThumb = ThumbnailUtils.extractThumbnail(
                            it, width, height
                        )
                        // The thumbnail is saved under thumbnailName in thumbnailPath, the same
                        // place loadPhoto and deleteFilesSuc use.
                        BitmapUtils.savePhotoToSDCard(tThumb, thumbnailPath, bean.thumbnailName)
                    }
                }
            }
        }
    }

    override fun cancelDownload() {
        // Sends the cancel request with no callback, so no result or code is reported for it.
        mThingSmartCamera.cancelDownloadAlbumFile(null)
    }

    companion object {
        const val TAG = "LocalAlbumContentModel"
    }

}
