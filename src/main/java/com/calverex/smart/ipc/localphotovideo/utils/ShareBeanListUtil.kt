package com.calverex.smart.ipc.localphotovideo.utils

import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean

/** Hands the album's files from the list page to the content page it opens (too many for an intent). */
object ShareBeanListUtil {
    private var data: List<MediaContentBean>? = null

    fun setData(list: List<MediaContentBean>?) {
        data = list
    }

    fun getData(): List<MediaContentBean>? = data
}
