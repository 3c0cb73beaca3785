package com.calverex.smart.ipc.messagecenter.bean

/** One frame of an MJPEG clip: its file (name and unpacked path), time (ms) and place, and whether it is shown. */
class MJPEGInfoItemBean {
    var filename: String = ""
    var filePath: String = ""
    var timestamp: Long = 0
    var timestampString: String? = null
    var index = 0
    var isSelected = false
}
