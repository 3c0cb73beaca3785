package com.calverex.smart.ipc.localphotovideo.bean

/** Where a PTZ camera's panorama is uploaded to (thing.m.ipc.ptz.panoramic.upload.url.get): the signed url and its headers. */
class UploadUrlGetBean {
    var url: String = ""
    var headers: MutableMap<String, String> = HashMap()
}
