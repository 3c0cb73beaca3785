package com.calverex.smart.ipc.localphotovideo.bean

/** A picture or recording of a camera's own album as the content pages show it (times: createTime s, duration ms). */
interface MediaContentBean {
    var createTime: Long
    var duration: String?
    var durationLong: Long
    var filename: String
    var startTime: Int
    var thumbnailName: String
    var type: Int
    var isVideo: Boolean
}
