/*
 * Maps a LocalAlbumData.LocalAlbumItemBean onto a LocalAlbumBean, multiplying createTime and
 * duration by 1000 and deriving the thumbnail name from the filename and type.
 */
@file:JvmName("LocalAlbumBeanKt")

package com.calverex.smart.ipc.localphotovideo.bean

import android.text.TextUtils

import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools

fun buildLocalAlbumBean(item: LocalAlbumData.LocalAlbumItemBean): LocalAlbumBean {
    val media = LocalAlbumBean()
    media.channel = item.channel
    media.createTime = item.createTime * 1000L
    media.dir = item.dir
    // Only a positive duration marks a video. For zero or less, duration stays null and
    // durationLong stays 0.
    if (item.duration > 0) {
        media.duration = DeviceLocalAlbumTools.parseDuration(item.duration * 1000L)
        media.durationLong = item.duration * 1000L
    }
    media.isVideo = item.duration > 0
    media.filename = item.filename
    if (!TextUtils.isEmpty(media.filename)) {
        // The suffix check is case-sensitive: "a.mp4" becomes "a.jpg", "a.MP4" becomes "a.JPG",
        // and panorama "p" becomes "p.jpg". Any other name is reused unchanged, and an empty
        // filename leaves thumbnailName empty.
        media.thumbnailName = if (media.filename.endsWith(".mp4")) {
            media.filename.replace(".mp4", ".jpg")
        } else if (media.filename.endsWith(".MP4")) {
            media.filename.replace(".MP4", ".JPG")
        } else if (item.type == LocalAlbumBean.TYPE_PANORAMA) {
            "${media.filename}.jpg"
        } else media.filename
    }
    media.idx = item.idx
    media.type = item.type
    return media
}
