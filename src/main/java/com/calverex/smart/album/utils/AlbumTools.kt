/*
 * Finds images and videos in the shared MediaStore, either by bucket display name or by listing
 * plain directories, and deletes media given as content or file URIs. queryMedia and deleteFiles
 * do their work on an io thread and deliver the result on the UI thread. Album queries keep the
 * latest CancellationSignal in a field, and cancelQuery acts on it. On Android R and later,
 * content URIs whose delete throws RecoverableSecurityException are collected and sent to a system
 * delete request launched from a lazily attached PermissionFragment.
 */
package com.calverex.smart.album.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.app.RecoverableSecurityException
import android.provider.MediaStore

import androidx.annotation.RequiresApi
import androidx.core.content.ContentResolverCompat
import androidx.core.net.toUri
import androidx.core.os.CancellationSignal

import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.bean.MimeType
import com.calverex.smart.album.extend.getFragmentActivity
import com.calverex.smart.album.extend.duration
import com.calverex.smart.album.extend.mimeType
import com.calverex.smart.album.extend.resolution
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.functions.Call
import com.calverex.smart.asynclib.rx.observers.Finish
import com.calverex.smart.asynclib.schedulers.ThreadEnv

import java.io.File

/**
 * The constructor context is used by checkRight and getPermissionFragment; the public methods use
 * the context passed to them instead.
 */
class AlbumTools(val context: Context) {

    /**
     * Null until the first consent request succeeds in attaching a fragment; after that it is
     * reused.
     */
    private var permissionFragment: PermissionFragment? = null

    /**
     * One external Files collection covers both images and videos, so a single query returns both
     * kinds.
     */
    private val queryURI: Uri = MediaStore.Files.getContentUri("external")

    /**
     * Columns are looked up by name with getColumnIndexOrThrow, so dropping a column that
     * queryMediaFromAlbum reads makes every album query fail in its catch block.
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Images.ImageColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Video.VideoColumns.DURATION
    )

    /**
     * Replaced on each album query, so cancelQuery only reaches the most recent one.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * executePendingTransactions attaches the fragment at once, so startIntentSenderForResult can
     * be called on it right away. If the context yields no FragmentActivity, the cache stays null
     * and a later call tries again.
     */
    private fun getPermissionFragment(): PermissionFragment? {
        if (permissionFragment == null) {
            val fragment = PermissionFragment()
            val fragmentActivity = context.getFragmentActivity() ?: return null
            val fragmentManager = fragmentActivity?.supportFragmentManager
            fragmentManager?.beginTransaction()?.add(fragment, "PermissionFragment")
                ?.commitAllowingStateLoss()
            fragmentManager?.executePendingTransactions()
            permissionFragment = fragment
        }
        return permissionFragment
    }

    /**
     * Merges album and directory results. Either array may be null, and a null array is skipped.
     */
    fun queryMedia(
        context: Context,
        albums: Array<String>?,
        filePaths: Array<String>?,
        callBack: (List<MediaBean>) -> Unit
    ) {
        Async.action(object : Call<List<MediaBean>>() {
            override fun call(): List<MediaBean> {
                val mediaBeans: MutableList<MediaBean> = ArrayList()
                albums?.let {
                    mediaBeans.addAll(queryMediaFromAlbum(context, albums))
                }
                filePaths?.let {
                    mediaBeans.addAll(queryMediaFromFile(context, filePaths))
                }
                // Sorting ascending and then reversing gives newest first. For example, times
                // 1000, 3000, 2000 sort to 1000, 2000, 3000 and are returned as 3000, 2000, 1000.
                if (mediaBeans.size > 1) {
                    mediaBeans.sortBy { it.createTime }
                }

                return mediaBeans.reversed()
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui()).finish(object : Finish<List<MediaBean>>() {
                // A null result is dropped, so the caller gets no callback.
                override fun finish(result: List<MediaBean>?) {
                    result?.let {
                        callBack(it)
                    }
                }
            })
    }

    /**
     * If the query is still running, cancelling makes it throw. The catch in queryMediaFromAlbum
     * absorbs that and keeps the rows already read.
     */
    fun cancelQuery() {
        cancellationSignal?.cancel()
    }

    fun queryMediaFromAlbum(context: Context, albums: Array<String>): List<MediaBean> {
        val mediaBeans: MutableList<MediaBean> = mutableListOf()
        // Requires at least one album name. For ["Camera", "Screenshots"], one extra OR is
        // appended, giving (media_type=? OR media_type=?) AND _size>0 AND (bucket_display_name=?
        // OR bucket_display_name=?).
        val selection = ("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                + " AND ("
                + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME+"=?"
                + subSelectAlbumSelection(albums.size-1)
                + ")")
        val selectionArgs = mutableListOf<String>(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        // Argument order must match the placeholders: the image type, then the video type, then
        // the album names in order.
        selectionArgs.addAll(albums)

        try {
            // A fresh signal for each call, so an earlier cancel does not poison this query.
            cancellationSignal = CancellationSignal()
            // The descending DATE_MODIFIED order is overridden later when queryMedia re-sorts the
            // merged list.
            val query = ContentResolverCompat.query(
                context.contentResolver,
                queryURI, projection, selection, selectionArgs.toTypedArray(),
                MediaStore.Images.ImageColumns.DATE_MODIFIED + "  desc", cancellationSignal
            )

            query.use {
            // The null-safe check also covers a null cursor, which yields an empty result.
            while (query?.moveToNext() == true) {
                val id = query.getLong(query.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                val mimeType = query.getString(query.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))
                // The item URI is built against the Images or Video collection, matching the row's
                // MIME type, so later resolver calls target that collection.
                val queryUri = when {
                    MimeType.isImage(mimeType) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    MimeType.isVideo(mimeType) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                val item = MediaBean().apply {
                    name = query.getString(query.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    mediaUri = ContentUris.withAppendedId(queryUri, id)
                    this.mimeType = mimeType
                    // DATE_MODIFIED is in seconds, and multiplying by 1000 gives milliseconds, the
                    // same unit as File.lastModified in queryMediaFromFile. For example, 1234
                    // becomes 1234000.
                    this.createTime = query.getString(query.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED)).toLong() * 1000
                    if (MimeType.isVideo(mimeType)) {
                        // Duration and resolution are filled only for videos; images keep the
                        // bean's defaults.
                        this.duration = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION))
                        this.resolution = mediaUri?.resolution(context)
                    }
                }
                mediaBeans.add(item)
            }
            }
        } catch (e: Exception) {
            // Any failure keeps the items collected so far and clears the signal.
            e.printStackTrace()
            cancellationSignal = null
        }

        // Each row costs an extra query and a stream open in checkRight, and rows that fail either
        // check are dropped.
        return mediaBeans.filter { checkRight(it.mediaUri)}
    }

    /**
     * Lists only the direct children of each path. A path that is not a readable directory gives
     * null from listFiles and is skipped.
     */
    fun queryMediaFromFile(context: Context, filePaths: Array<String>): List<MediaBean> {
        val mediaBeans = mutableListOf<MediaBean>()
        for (path in filePaths) {
            File(path).listFiles()?.forEach { file ->
                val fileUri = file.toUri()
                val mimeType = file.mimeType(context)
                if (MimeType.isImage(mimeType) || MimeType.isVideo(mimeType)) {
                    val item = MediaBean().apply {
                        name = file.name
                        mediaUri = fileUri
                        this.mimeType = mimeType
                        this.createTime = file.lastModified()
                        if (MimeType.isVideo(mimeType)) {
                            this.duration = file.duration()
                            this.resolution = mediaUri?.resolution(context)
                        }
                    }
                    mediaBeans.add(item)
                }
            }
        }
        return mediaBeans
    }

    /**
     * Builds count extra OR clauses for the album names after the first. A count of 0 or less
     * gives an empty string.
     */
    private fun subSelectAlbumSelection(count : Int): String {
        var selectionStr = ""
        for (i in 0 until count) {
            selectionStr += " OR ${ MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME}=?"
        }
        return selectionStr
    }

    /**
     * Both the row lookup and a stream open must succeed. A null URI is rejected before any I/O.
     */
    private fun checkRight(uri: Uri?) : Boolean{
        uri ?: return false
        val resolver = context.contentResolver
        val isUriExist = try {
            resolver.query(uri, null, null, null, null).use {
                it != null && it.moveToFirst()
            }
        } catch (t: Throwable) {
            L.e(TAG,"1.Check Uri Error: ${t.message}")
            false
        }
        val isFileExist = try {
            // Opening the stream proves the content is readable; it is closed at once and close
            // errors are ignored.
            val ins = resolver.openInputStream(uri)
            try { ins?.close() } catch (_: Throwable) {}
            true
        } catch (t: Throwable) {
            L.e(TAG,"2. Check File Exist Error: ${t.message}")
            false
        }
        return isUriExist && isFileExist
    }

    /**
     * A null URI returns without invoking the callback. The result is true when at least one URI
     * is reported in a callback from deleteFiles.
     */
    fun deleteFile(
        context: Context,
        mediaUri: Uri?,
        callBack: ((Boolean) -> Unit)?
    ) {
        mediaUri ?: return
        deleteFiles(context, mutableListOf(mediaUri)) {
            callBack?.invoke(it.isNotEmpty())
        }
    }

    fun deleteFiles(
        context: Context,
        mediaUris: List<Uri>?,
        callBack: ((List<Uri>) -> Unit)?
    ) {
        Async.action(object : Call<List<Uri>>() {
            override fun call(): List<Uri> {
                val successList = mutableListOf<Uri>()
                val deleteUris: MutableList<Uri> = mutableListOf()
                mediaUris?.forEach {
                    // The _ID argument comes from parseId, which throws for a URI without a
                    // numeric last segment, so such a URI is not reported.
                    if (it.scheme == ContentResolver.SCHEME_CONTENT) {
                        try {
                            val id = ContentUris.parseId(it)
                            context.contentResolver.delete(it, MediaStore.MediaColumns._ID + "=?", arrayOf(id.toString()))
                            // Added after delete returns, whatever row count it reports.
                            successList.add(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Only RecoverableSecurityException on R or later is queued for user
                            // consent. Other failures are just printed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (e is RecoverableSecurityException) {
                                    deleteUris.add(it)
                                }
                            }
                        }
                    } else if (it.scheme == ContentResolver.SCHEME_FILE) {
                        // A file URI is deleted from disk and its MediaStore record is then
                        // removed. A file that does not exist is skipped silently.
                        val itPath = it.path
                        if (itPath != null) {
                            val file = File(itPath)
                            if (file.exists()) {
                                if (file.delete()) {
                                    //通知系统更新媒体库
                                    notifyAlbumDeleteFile(context, file)
                                    successList.add(it)
                                } else {
                                    L.e(TAG, "removeFiles method delete file fail, file is $itPath")
                                }
                            }
                        }
                    }
                }

                // Called from the io thread; requestUserToDeleteUris posts its work to the UI
                // thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestUserToDeleteUris(context, deleteUris, callBack)
                }

                return successList
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui()).finish(object : Finish<List<Uri>>() {
                // Receives only the URIs deleted directly. URIs confirmed through the consent
                // dialog arrive in a separate invocation from requestUserToDeleteUris.
                override fun finish(result: List<Uri>) {
                    callBack?.invoke(result)
                }

            })
    }

    /**
     * An empty list does nothing. The callback gets the whole batch only when the user confirms; a
     * cancelled dialog or a missing fragment produces no callback.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun requestUserToDeleteUris(context: Context, deleteUris: List<Uri>, callBack: ((List<Uri>) -> Unit)?) {
        ThreadEnv.ui().execute {
            if (deleteUris.isNotEmpty()) {
                val deletePendingIntent = MediaStore.createDeleteRequest(context.contentResolver, deleteUris)
                try {
                    val permissionFragment = getPermissionFragment()
                    if (permissionFragment != null) {
                        permissionFragment.setCallBack { requestCode, resultCode ->
                            if (requestCode == REQUEST_PERM_DELETE && resultCode == Activity.RESULT_OK) {
                                callBack?.invoke(deleteUris)
                            }
                        }
                        // Launching from the fragment routes the activity result back to its
                        // callback. REQUEST_PERM_DELETE ties the result to this request.
                        permissionFragment.startIntentSenderForResult(deletePendingIntent.intentSender, REQUEST_PERM_DELETE, null, 0, 0, 0, null)
                    } else {
                        L.e(TAG, "requestUserToDeleteUris method invoke fail, permissionFragment must add in a fragmentActivity")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    //通知系统更新媒体库，删除已删除文件对应的记录
    private fun notifyAlbumDeleteFile(context: Context, file: File) {
        // The MIME type decides which collection's record is removed; other types leave MediaStore
        // untouched.
        val mimeType = file.mimeType(context)
        try {
            if (MimeType.isImage(mimeType)) {
                val where = MediaStore.Images.Media.DATA + "=?"
                // Matches DATA by the absolute path, and the count is only logged.
                val delete = context.contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, arrayOf(file.absolutePath))
                if (delete > 0) {
                    L.d(TAG, "notify Album delete image success")
                }
            } else if (MimeType.isVideo(mimeType)) {
                // Same DATA match as the image branch, against the Video collection.
                val where = MediaStore.Video.Media.DATA + "=?"
                val delete = context.contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, arrayOf(file.absolutePath))
                if (delete > 0) {
                    L.d(TAG, "notify Album delete video success")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "AlbumTools"
        /**
         * Request code passed with the consent dialog and checked in its result callback.
         */
        private const val REQUEST_PERM_DELETE = 100
    }
}
