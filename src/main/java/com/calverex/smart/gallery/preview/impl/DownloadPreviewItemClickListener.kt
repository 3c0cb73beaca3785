/*
 * Handles a click on a preview action item by passing the photo's original URL, with the clicked
 * Activity as context, to DownloadPictureUtil.downloadPicture.
 */
package com.calverex.smart.gallery.preview.impl

import android.app.Activity
import com.calverex.smart.gallery.preview.tool.download.DownloadPictureUtil
import com.calverex.smart.gallery.preview.tool.download.IDownloadResult
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.preview.listener.IPreviewItemClickListener

class DownloadPreviewItemClickListener: IPreviewItemClickListener {

    override fun onActionItemClick(context: Activity, position: Int, photoInfo: PhotoInfo) {
        // When originalUrl is null no download starts and no callback runs; an empty string is
        // dropped later by downloadPicture's own check.
        photoInfo.originalUrl?.also {
            DownloadPictureUtil.downloadPicture(context, it, object: IDownloadResult() {
                override fun onDownloadSuccess(filePath: String) {

                }

                override fun onDownloadProgress(progress: Int) {

                }

                override fun onDownloadFailed() {

                }
            })
        }
    }
}
