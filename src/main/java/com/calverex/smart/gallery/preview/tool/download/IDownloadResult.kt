package com.calverex.smart.gallery.preview.tool.download

/**
 * How a picture download goes: progress (percent), the saved file, or failure.
 */
abstract class IDownloadResult {
    abstract fun onDownloadSuccess(filePath: String)

    abstract fun onDownloadProgress(progress: Int)

    abstract fun onDownloadFailed()
}
