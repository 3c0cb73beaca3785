/*
 * Loads a local video's duration, then derives the thumbnail strip settings and the initial clip
 * range and publishes both through LiveData. setData must run before the getters return anything;
 * until then they return null.
 */
package com.calverex.smart.thingsmart_videocutter.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.thingsmart_videocutter.Config
import com.calverex.smart.thingsmart_videocutter.bean.ClipInfo
import com.calverex.smart.thingsmart_videocutter.bean.VideoInfo
import com.calverex.smart.thingsmart_videocutter.helper.getVideoDuration
import java.io.IOException
import kotlin.math.ceil

class ClipManager(private val context: Context) {

    private val videoInfoLD = MutableLiveData<VideoInfo>()
    fun getVideoInfoLD() = videoInfoLD
    fun getVideoInfo() = videoInfoLD.value



    private val videoClipLD = MutableLiveData<ClipInfo>()
    fun getVideoClipLD() = videoClipLD
    fun getVideoClip() = videoClipLD.value


    /**
     * Reads the duration through getVideoDuration, which may throw IOException; in that case
     * nothing is posted and the previous values remain.
     */
    @Throws(IOException::class)
    fun setData(mediaPath: String) {
        val videoInfoTemp = VideoInfo()
        videoInfoTemp.mMediaPath = mediaPath
        videoInfoTemp.duration = getVideoDuration(context, videoInfoTemp.mMediaPath)

        val videoClipTemp = ClipInfo()
        videoClipTemp.startClipMillSec = 0
        // For long videos, the first selection covers only Config.maxClipSectionMSec, and the
        // thumb count is rounded up so the whole video is covered. For example, a 61000 ms video
        // with a 2000 ms gap gives 30.5, rounded up to 31 thumbs.
        if (videoInfoTemp.duration > Config.maxClipSectionMSec) {
            videoClipTemp.endClipMillSec = Config.maxClipSectionMSec
            videoInfoTemp.thumbGap = Config.getThumbGap()
            videoInfoTemp.thumbCount = ceil((videoInfoTemp.duration * 1f / videoInfoTemp.thumbGap).toDouble()).toInt()
        } else {
            // Short videos are split into a fixed number of thumbnails
            videoClipTemp.endClipMillSec = videoInfoTemp.duration
            // Integer division, so a 95000 ms video gives a 9500 ms gap. Any duration under 10 ms
            // gives a gap of 0.
            videoInfoTemp.thumbGap = (videoInfoTemp.duration / 10).toInt()
            videoInfoTemp.thumbCount = 10
        }

        // postValue hands the update to the main thread, so getVideoInfo or getVideoClip called
        // right after setData may still return the old values.
        videoInfoLD.postValue(videoInfoTemp)
        videoClipLD.postValue(videoClipTemp)
    }


}
