package com.calverex.smart.camera.audiomanager.network.bean

/**
 * Where a door-bell voice message is uploaded to (thing.m.audio.upload.url.get): the signed url
 * with its headers, the bucket and object key it lands at, and the key the file is encrypted with.
 */
class AudioUrlGetBean {
    var url: String = ""
    var headers: MutableMap<String, String> = HashMap()
    var bucket: String? = null
    var key: String? = null
    var localKey: String? = null
}
