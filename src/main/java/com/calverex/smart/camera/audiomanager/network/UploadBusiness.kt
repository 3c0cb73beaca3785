/*
 * Wraps two API calls, both at version 1.0 and both requiring a session. One posts devId and code
 * to get an audio upload URL, parsed as AudioUrlGetBean. The other posts every entry of a
 * caller-supplied map as audio info and parses an Int. Both deliver their result asynchronously
 * through the given ResultListener, which may be null.
 */
package com.calverex.smart.camera.audiomanager.network

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.camera.audiomanager.network.bean.AudioUrlGetBean

class UploadBusiness : Business() {

    companion object {
        private const val API_AUDIO_UPLOAD_URL_GET = "thing.m.audio.upload.url.get"
        private const val API_AUDIO_CODE_INFO_UPLOAD = "thing.m.audio.by.code.info.upload"
    }

    fun getAudioUploadUrl(
        devId: String,
        code: String,
        resultListener: ResultListener<AudioUrlGetBean>?
    ) {
        ApiParams(API_AUDIO_UPLOAD_URL_GET, "1.0").let {
            it.setSessionRequire(true)
            it.putPostData("devId", devId)
            it.putPostData("code", code)
            asyncRequest(
                it as ThingApiParams,
                AudioUrlGetBean::class.java,
                resultListener
            )
        }
    }

    fun uploadAudioInfo(params: Map<String, Any?>, resultListener: ResultListener<Int>?) {
        ApiParams(API_AUDIO_CODE_INFO_UPLOAD, "1.0").let {
            it.setSessionRequire(true)
            // Entries are posted under their own keys as given, null values included.
            for (entry in params.entries) {
                it.putPostData(entry.key, entry.value)
            }
            asyncRequest(
                it as ThingApiParams,
                Int::class.java,
                resultListener
            )
        }
    }
}
