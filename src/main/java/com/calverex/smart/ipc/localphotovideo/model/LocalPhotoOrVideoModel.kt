/*
 * Loads local album media and cleans the list before the base AlbumModel parses it. For each video
 * whose URI is a file URI, a file-URI neighbour directly before or after it with the same base
 * name is dropped from the list and deleted from storage. Dates are formatted with
 * CameraTimeUtil's year-month-day format.
 */
package com.calverex.smart.ipc.localphotovideo.model

import android.content.Context
import androidx.core.net.toFile
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.bean.MimeType
import com.calverex.smart.album.model.AlbumModel
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.utils.CameraTimeUtil

class LocalPhotoOrVideoModel(
    ctx: Context,
    handler: SafeHandler,
    mExtraAlbumNames: Array<String>?,
    mExtraAbsolutePaths: Array<String>?
) : AlbumModel(ctx, handler, mExtraAlbumNames, mExtraAbsolutePaths) {

    override fun parseBean(mediaBeans: List<MediaBean>): List<IMediaBean> {
        val mbs = pretreatmentDataList(mediaBeans.toMutableList())
        return super.parseBean(mbs)
    }

    /**
     *  需要处理videoBean数据：移除与视频同名的相邻文件，并删除这些文件。
     */
    private fun pretreatmentDataList(list: MutableList<MediaBean>): MutableList<MediaBean> {
        // The filtering runs on a copy, so the list passed in stays unchanged.
        val mediaBeans = mutableListOf<MediaBean>().also {
            it.addAll(list)
        }
        try {
            val willRemoveIdxFiles = mutableListOf<MediaBean>()
            for (i in 0 until mediaBeans.size) {
                val mediaBean = mediaBeans[i]
                if (MimeType.isVideo(mediaBean.mimeType) && mediaBean.isFileUri()) {
                    // The base name is the text before the first dot: "clip.mp4" and "clip.jpg"
                    // both give "clip", and "a.b.mp4" gives "a".
                    val fileName = mediaBean.mediaUri?.toFile()?.name?.split(".")?.get(0)

                    // Only the items at i-1 and i+1 are compared, so a same-named file that is not
                    // adjacent is kept; for [clip.jpg, clip.mp4], clip.jpg is marked.
                    if (i > 0) {
                        val lastVideoBean = mediaBeans[i - 1]
                        if (lastVideoBean.isFileUri()) {
                            val filName = lastVideoBean.mediaUri?.toFile()?.name?.split(".")?.get(0)
                            if (filName == fileName) {
                                willRemoveIdxFiles.add(lastVideoBean)
                            }
                        }
                    }
                    if (i < mediaBeans.size - 1) {
                        val nextVideoBean = mediaBeans[i + 1]
                        if (nextVideoBean.isFileUri()) {
                            val filName = nextVideoBean.mediaUri?.toFile()?.name?.split(".")?.get(0)
                            if (filName == fileName) {
                                willRemoveIdxFiles.add(nextVideoBean)
                            }
                        }
                    }
                }
            }
            // Items are removed only after the scan, so indices stay valid while the loop runs.
            mediaBeans.removeAll(willRemoveIdxFiles)
            val mediaUris = willRemoveIdxFiles.mapNotNull {
                it.mediaUri
            }
            // The marked files are also deleted from storage, not just hidden from the list.
            mTools.deleteFiles(mContext, mediaUris, null)
        } catch (e: Exception) {
            // An exception is printed and the list is returned as it stood, so removal may not
            // have happened.
            e.printStackTrace()
        }
        return mediaBeans
    }

    override fun getTimeFormat(): String {
        return CameraTimeUtil.getYMDFormat()
    }
}
