package com.calverex.smart.ipc.localphotovideo.view

import com.calverex.smart.album.bean.IMediaBean

/** The camera album's list page as its presenter drives it. */
interface ILocalAlbumView {
    /** The album's day headings and files. */
    fun updateData(mediaBeans: List<IMediaBean>)

    /** The file at the index changed (its thumbnail state). */
    fun updateItem(index: Int)

    fun updateViewState(state: ViewState)

    fun deleting()

    fun deleteSuc()

    fun deleteFailed()

    fun showLoading()

    fun hideLoading()
}
