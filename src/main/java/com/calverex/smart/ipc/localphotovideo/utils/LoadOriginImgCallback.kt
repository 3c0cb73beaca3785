package com.calverex.smart.ipc.localphotovideo.utils

/** The stages of showing a camera album file's original: its download from the camera, the thumbnail, the original. */
interface LoadOriginImgCallback {
    fun onDownloadStart()

    fun onLoading(percent: Int)

    fun onDownloadFailed(errMsg: String)

    fun onDownloadSuc()

    fun onThumbnailShow(isSuc: Boolean)

    fun onOriginShow(isSuc: Boolean)
}
