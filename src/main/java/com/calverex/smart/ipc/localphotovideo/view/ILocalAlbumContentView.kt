package com.calverex.smart.ipc.localphotovideo.view

/** The camera album's content page as its presenter drives it: download progress, errors, deletion. */
interface ILocalAlbumContentView : ICommonAlbumContentView {
    fun showDownloadProgress()

    fun updateProgress(percent: Int)

    fun dismissProgress()

    fun updateViewState(state: ContentViewState)

    /** The current file is on the phone: a recording's video is set to play. */
    fun resetVideoView()

    fun deleting()

    fun deleteSuc()

    fun deleteFailed()

    fun showLoading()

    fun hideLoading()
}
