/*
 * Fetches encoded image bytes through Fresco's image pipeline and writes them to a file, reporting
 * progress, success or failure through an IDownloadResult. Both public methods build the same
 * request and subscriber. They differ only in where the file comes from: downloadPicture uses
 * FileUtils.createNewFile and loadOriginalImageToCache uses FileUtils.createCacheFile. Every
 * subscriber callback runs on one shared cached thread pool, so IDownloadResult methods are called
 * off the main thread and UI work must switch threads. The file name is the part of the URL after
 * its last File.separator.
 */
package com.calverex.smart.gallery.preview.tool.download

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.gallery.preview.tool.util.FileUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

object DownloadPictureUtil {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent downloads do not
     * queue behind each other.
     */
    private val callbackExecutor = Executors.newCachedThreadPool()

    fun downloadPicture(context: Context, url: String, downloadResult: IDownloadResult) {
        // An empty URL returns without calling any IDownloadResult method.
        if (TextUtils.isEmpty(url)) return

        val uri = Uri.parse(url)
        val imagePipeline = Fresco.getImagePipeline()
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
        val imageResult = imageRequestBuilder.build()
        // fetchEncodedImage yields the undecoded bytes, which are what gets written to disk;
        // context is passed as Fresco's caller context.
        val dataSource = imagePipeline.fetchEncodedImage(imageResult, context)
        // Callbacks run on a shared background executor, not the main thread.
        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer?>?>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
                // A result delivered before the data source finishes is reported through
                // onDownloadFailed and never written; only a finished result reaches the file
                // code.
                if (!dataSource.isFinished) {
                    downloadResult.onDownloadFailed()
                    return
                }

                val picResult = dataSource.result
                // A null result ends the callback here with no IDownloadResult call.
                picResult?.let { result ->
                    val clone = result.clone()
                    // The clone is this code's own reference to the pooled buffer; the finally
                    // block closes both it and the data source's reference so pooled memory is
                    // released even when writing throws.
                    try {
                        val pooledByteBuffer = clone.get()
                        val inputStream = PooledByteBufferInputStream(pooledByteBuffer)
                        // For a URL ending in /a/b/pic.jpg, lastIndexOf finds the slash before
                        // pic.jpg, so the name is pic.jpg; a URL with no separator gives -1 + 1 =
                        // 0, and the whole URL becomes the name.
                        val photoPath = url.substring(url.lastIndexOf(File.separator) + 1)
                        val downloadPath =
                            FileUtils.createNewFile(context, photoPath)
                        // A null path from FileUtils reports failure instead of writing.
                        downloadPath?.let {
                            // Success is reported only after writeToStream returns, with the path
                            // of the written file.
                            FileUtils.writeToStream(downloadPath.toString(), FileUtils.readFromStream(inputStream))
                            downloadResult.onDownloadSuccess(it.toString())
                        } ?: downloadResult.onDownloadFailed()
                    } catch (e: IOException) {
                        // Only IOException is caught here; other exceptions still run the finally
                        // block but skip onDownloadFailed.
                        downloadResult.onDownloadFailed()
                        e.printStackTrace()
                    } finally {
                        result.close()
                        clone.close()
                    }
                }
            }

            override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
                // Fresco progress is a float from 0 to 1, so 0.5 becomes 50; toInt truncates, so
                // 0.999 gives 99.
                val progress = (dataSource.progress * 100).toInt()
                downloadResult.onDownloadProgress(progress)
            }

            // Called by Fresco when the fetch fails; no file is created on this path.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
                downloadResult.onDownloadFailed()
            }
        }, callbackExecutor)
    }

    /**
     * Load original image and put to cache
     */
    fun loadOriginalImageToCache(context: Context, url: String, downloadResult: IDownloadResult) {
        // Same flow as downloadPicture, including the silent return on an empty URL.
        if (TextUtils.isEmpty(url)) return

        val uri = Uri.parse(url)
        val imagePipeline = Fresco.getImagePipeline()
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
        val imageResult = imageRequestBuilder.build()
        val dataSource = imagePipeline.fetchEncodedImage(imageResult, context)
        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer?>?>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
                if (!dataSource.isFinished) {
                    downloadResult.onDownloadFailed()
                    return
                }

                val picResult = dataSource.result
                picResult?.let { result ->
                    val clone = result.clone()
                    try {
                        val pooledByteBuffer = clone.get()
                        val inputStream = PooledByteBufferInputStream(pooledByteBuffer)
                        val photoPath = url.substring(url.lastIndexOf(File.separator) + 1)
                        // This is the only step that differs from downloadPicture: the target file
                        // comes from createCacheFile instead of createNewFile.
                        val downloadPath =
                            FileUtils.createCacheFile(context, photoPath)
                        downloadPath?.let {
                            FileUtils.writeToStream(downloadPath.toString(), FileUtils.readFromStream(inputStream))
                            downloadResult.onDownloadSuccess(it.toString())
                        } ?: downloadResult.onDownloadFailed()
                    } catch (e: IOException) {
                        downloadResult.onDownloadFailed()
                        e.printStackTrace()
                    } finally {
                        // Both references are released here just as in downloadPicture.
                        result.close()
                        clone.close()
                    }
                }
            }

            override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
                // Uses the same 0-to-1 to 0-to-100 conversion as downloadPicture, truncating
                // toward zero.
                val progress = (dataSource.progress * 100).toInt()
                downloadResult.onDownloadProgress(progress)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
                downloadResult.onDownloadFailed()
            }
        }, callbackExecutor)
    }
}
