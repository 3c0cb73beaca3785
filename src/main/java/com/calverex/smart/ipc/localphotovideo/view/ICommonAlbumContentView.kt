package com.calverex.smart.ipc.localphotovideo.view

import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean

/** A camera album content page (one file at a time): told when a file it shows was deleted. */
interface ICommonAlbumContentView {
    fun onDeleteMediaFinish(mediaBean: MediaContentBean)
}
