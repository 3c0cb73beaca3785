/*
 * Deletes album files off the main thread, loads local images through Fresco into a view or as a
 * bitmap, checks whether files are readable images or videos, and formats millisecond durations as
 * text. Deletions run on the RxJava io scheduler and report back on the main thread. Fresco loads
 * skip the disk cache and report their outcome through an Observable or a callback. The only
 * shared state is the lazily built executor supplier in the companion, which runs the bitmap
 * callbacks.
 */
package com.calverex.smart.ipc.localphotovideo.utils

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.facebook.imageformat.ImageFormat
import com.facebook.imageformat.ImageFormatChecker
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.camera.utils.L
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class DeviceLocalAlbumTools {

    private var mCallback: AlbumCallback? = null

    interface AlbumCallback{
        fun onError(msg: String)
    }

    fun setCallback(callback: AlbumCallback){
        mCallback = callback
    }

    /**
     * Paths that do not exist are skipped, and failed deletes are only logged. The single emitted
     * value goes to an empty subscriber, so the caller learns nothing about the outcome.
     */
    fun removeFiles(paths: List<String>){
        Observable.create<Int> {
            for (path in paths){
                val file = File(path)
                if (file.exists()){
                    if (!file.delete()){
                        L.e(TAG, "removeFiles method delete file fail, file is $path")
                    }
                }
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {}
    }

    fun interface AlbumDeleteCallback {
        fun onResult(isSuccess: Boolean)
    }

    /**
     * The callback gets false when the file is missing or could not be deleted, and it runs on the
     * main thread. A null callback still performs the delete.
     */
    fun removeFile(path: String, callBack: AlbumDeleteCallback?){
        val observable = Observable.create<Boolean> {
            val file = File(path)
            val result = file.delete()
            it.onNext(result)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe { callBack?.onResult(it) }
    }

    private fun checkIsImageFile(fileName: String): Boolean{
        // The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so the
        // whole lowercased name is compared.
        val fileEnd = fileName.substring(fileName.lastIndexOf(".")+1).lowercase()
        return fileEnd == "jpeg" || fileEnd == "png" || fileEnd == "jpg"
    }

    private fun checkIsVideoFile(fileName: String): Boolean{
        val fileEnd = fileName.substring(fileName.lastIndexOf(".")+1).lowercase()
        return fileEnd == "mp4"
    }

    /**
     * 判断图片是否已缓存到本地磁盘获取内存
     */
    fun isCache(path: String): Boolean {
        // The result is true if the file still exists on disk or Fresco holds a decoded bitmap for
        // its file URI.
        val isInMemoryCache = Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.fromFile(File(path)))
        val isInDiskCache = File(path).exists()
        return isInDiskCache || isInMemoryCache
    }

    companion object{
        private const val TAG = "AlbumTools"

        private const val TYPE_PHOTO = 1

        private const val TYPE_VIDEO = 2

        /**
         * One supplier is created on first use and shared by every getBitmapViaFresco call, sized
         * to the processor count.
         */
        private val mExecutorSupplier: DefaultExecutorSupplier by lazy {
            DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors())
        }

        /**
         * Formats as [h:]mm:ss and rounds any leftover milliseconds up to the next second. For
         * example, 61500 gives min 1, seconds 1 and more 500, so seconds becomes 2 and the result
         * is "01:02".
         */
        fun parseDuration(time: Long): String{
            if (time == 0L) return "00:00"
            var hours = (time / (60 * 1000 * 60)).toInt()
            var min = (time - hours * 60 * 60 * 1000) / (60 * 1000)
            val more = ((time - hours * 60 * 60 * 1000 - min * 60 * 1000) % 1000).toInt()
            var seconds = ((time - hours * 60 * 60 * 1000 - min * 60 * 1000) / 1000).toInt()
            if (more > 0){
                if (seconds < 59){
                    seconds += 1
                }else{
                    // Carries the rounded second upward. For example, 3599500 gives min 59 and
                    // seconds 59 with more 500, so it becomes 1 hour with 0 min and 0 s, shown as
                    // "1:00:00".
                    if (min < 59){
                        min += 1
                        seconds = 0
                    }else{
                        seconds = 0
                        min = 0
                        hours += 1
                    }
                }
            }
            val sb = StringBuilder()
            // Hours appear only when nonzero and are not zero-padded, while minutes and seconds
            // always take two digits.
            if (hours > 0){
                sb.append(hours).append(":")
            }
            if (min >= 10){
                sb.append(min).append(":")
            }else{
                sb.append('0').append(min).append(":")
            }
            if (seconds >= 10){
                sb.append(seconds)
            }else{
                sb.append('0').append(seconds)
            }
            return sb.toString()
        }

        fun loadImgViaFresco(ig: DraweeView<GenericDraweeHierarchy>?, path: String): Observable<Boolean>{
            L.d(TAG, "load $path draweeView $ig")
            // The Observable is cold, so nothing loads until it is subscribed. A null view emits
            // true at once.
            return Observable.create {
                if (ig == null) {
                    it.onNext(true)
                    it.onComplete()
                    return@create
                }
                val listener = object : BaseControllerListener<ImageInfo>(){
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        super.onFailure(id, throwable)
                        // Only failure or the final image emits a value, so intermediate images
                        // produce nothing and exactly one value is sent per load.
                        it.onNext(false)
                        it.onComplete()
                    }

                    override fun onFinalImageSet(
                        id: String?,
                        imageInfo: ImageInfo?,
                        animatable: Animatable?
                    ) {
                        super.onFinalImageSet(id, imageInfo, animatable)
                        it.onNext(true)
                        it.onComplete()
                    }
                }
                val imageRq = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(path)))
                    .disableDiskCache()
                    .build()
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRq)
                    .setControllerListener(listener)
                    .build()
                // Assigning the controller starts the load, and this happens on whichever thread
                // subscribes.
                ig.controller = controller
            }
        }

        fun getBitmapViaFresco(path: String, callback: (Bitmap?) -> Unit){
            val imagePipeline = Fresco.getImagePipeline()
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(path)))
                .disableDiskCache()
                .build()
            // The request is tied to the companion object as caller context.
            val dataSource = imagePipeline.fetchDecodedImage(imageRequest, this)
            // The callback runs on a background executor thread, not the main thread. The bitmap
            // is only guaranteed valid during onNewResultImpl, so callers must copy it or finish
            // using it there.
            dataSource.subscribe(object : BaseBitmapDataSubscriber(){
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    L.e(TAG, "getBitmapViaFresco onFailureImpl")
                    callback.invoke(null)
                }

                override fun onNewResultImpl(bitmap: Bitmap?){
                    callback.invoke(bitmap)
                }

            }, mExecutorSupplier.forBackgroundTasks())
        }

        fun checkImgAvailable(fileName: String): Boolean{
            // The format is decided from the file contents at that path, not from the name's
            // extension.
            return ImageFormatChecker.getImageFormat(fileName) != ImageFormat.UNKNOWN
        }

        fun deleteLocalFile(path: String){
            val file = File(path)
            if (file.exists()){
                val result = file.delete()
                L.i(TAG, "delete $path} $result")
            }
        }

        /**
         * A video counts as usable only if the retriever can open it and reports a duration. Any
         * exception yields false, and finally releases the retriever on every path, including the
         * early return.
         */
        fun checkVideoAvailable(fileName: String): Boolean{
            val file = File(fileName)
            var mmr: MediaMetadataRetriever? = null
            try {
                mmr = MediaMetadataRetriever()
                mmr.setDataSource(file.absolutePath)
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                L.i(TAG, "checkVideoAvailable duration $duration")
                return duration != null
            } catch (e: Exception) {
                L.e(TAG, "$fileName checkVideoAvailable err: $e")
            } finally {
                mmr?.release()
            }
            return false
        }
    }
}
