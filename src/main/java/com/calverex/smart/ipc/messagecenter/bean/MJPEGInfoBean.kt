package com.calverex.smart.ipc.messagecenter.bean

/** The frames of an MJPEG ("mtepg") message clip, as its player lists them after unpacking it. */
class MJPEGInfoBean {
    var jpegInfo: List<MJPEGInfoItemBean>? = null
}
