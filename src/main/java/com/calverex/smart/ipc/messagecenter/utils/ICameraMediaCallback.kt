package com.calverex.smart.ipc.messagecenter.utils

/**
 * Callbacks of the message media's share and download (ShareUtil, DownloadUtil).
 */
interface ICameraMediaCallback {
    /** The media is cached in its local file. */
    interface CacheCallback {
        fun onSuc()
    }

    /** The media's download (into its local file) begins. */
    interface ShareStatusCallback {
        fun onStartDownload()
    }

    interface DownloadCallback {
        fun onSuccess(path: String?)

        fun onFailed(error: String?)
    }
}
