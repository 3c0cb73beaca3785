/*
 * Issues two panorama API calls through the Business base class: one fetches an upload URL for a
 * device, the other posts panorama info. Both require a session and use version "1.0". uploadCall
 * holds a call set from outside this class, which cancelAll cancels together with the base class's
 * requests.
 */
package com.calverex.smart.ipc.localphotovideo.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.ipc.localphotovideo.bean.UploadUrlGetBean

import okhttp3.Call

class PanoramaUploadBusiness : Business() {
    var uploadCall : Call? = null
    companion object {
        const val API_PTZ_PANORAMA_URL_GET = "thing.m.ipc.ptz.panoramic.upload.url.get"
        const val API_PTZ_PANORAMA_INFO_UPLOAD = "thing.m.ipc.ptz.panoramic.info.upload"
    }

    fun getPanoramaUploadUrl(devId: String, resultListener: ResultListener<UploadUrlGetBean?>?) {
        val apiParams = ApiParams(API_PTZ_PANORAMA_URL_GET, "1.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("devId", devId)
        asyncRequest(apiParams, UploadUrlGetBean::class.java, resultListener)
    }

    fun uploadPanoramaInfo(data : Map<String, Any?>, resultListener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(API_PTZ_PANORAMA_INFO_UPLOAD, "1.0")
        apiParams.sessionRequire = true
        // Each map entry becomes one post field, including entries whose value is null.
        data.entries.forEach {
            apiParams.putPostData(it.key, it.value)
        }
        asyncRequest(apiParams, Boolean::class.java, resultListener)
    }

    override fun cancelAll() {
        super.cancelAll()
        // uploadCall is cancelled here as well as through super.cancelAll, and nothing happens
        // when it is null.
        uploadCall?.cancel();
    }

}
