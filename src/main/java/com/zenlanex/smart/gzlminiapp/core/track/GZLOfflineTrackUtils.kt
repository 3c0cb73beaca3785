/*
 * Reports offline package unzip and load failures through TrackUtil, sending the error under
 * errorMsg. A null or omitted error becomes an empty string.
 */
package com.zenlanex.smart.gzlminiapp.core.track

object GZLOfflineTrackUtils {
    /**
     * 离线包下载解压失败
     */
    fun eventUnzipFailed(miniAppId: String, error: String? = null) {
        val param = mapOf("errorMsg" to (error ?: ""))
        TrackUtil.eventByAppId(miniAppId, "9257719b01b6bc86f01c47b6532d6183", param)
    }

    /**
     * 离线包加载失败
     */
    fun eventLoadFailed(miniAppId: String, error: String? = null) {
        val param = mapOf("errorMsg" to (error ?: ""))
        TrackUtil.eventByAppId(miniAppId, "70dafe1d803871844bf822df0280a099", param)
    }
}
